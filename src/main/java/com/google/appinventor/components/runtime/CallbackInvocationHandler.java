package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailProcedure;

import gnu.math.Complex;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * Runs an interface implemented by procedures (JavaReflector.CreateInstanceFromInterface): each
 * call runs the procedure registered under the method's name, and its result is converted to
 * the method's primitive return type.
 */
class CallbackInvocationHandler implements InvocationHandler {
  private final Map<String, YailProcedure> procedures;
  private final Class[] interfaces;

  /** functions is the list the procedures were taken from; the map already holds all of them. */
  CallbackInvocationHandler(Map<String, YailProcedure> procedures, Object[] functions, Class[] interfaces) {
    this.procedures = procedures;
    this.interfaces = interfaces;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    YailProcedure procedure = procedures.get(method.getName());
    if (procedure == null) {
      if (method.getDeclaringClass() == Object.class) {
        switch (method.getName()) {
          case "equals": return proxy == args[0];
          case "hashCode": return System.identityHashCode(proxy);
          default: return "JavaReflector implementation of " + Arrays.toString(interfaces);
        }
      }
      throw new UnsupportedOperationException("No procedure was given for " + method.getName());
    }
    Object result = procedure.call(args == null ? new Object[0] : args);
    Class<?> type = method.getReturnType();
    if (result instanceof Complex && type.isPrimitive() && type != boolean.class && type != char.class
        && type != void.class) {
      return JavaReflector.NumberConverter.formatNumber((Complex) result, type);
    }
    if (type == void.class) {
      return null;
    }
    return type == String.class && result != null ? result.toString() : result;
  }
}
