/*
 * Holds the current form in a static field and carries out the blocks' operations against it. Form
 * and global environments are reached by calling the form's own methods by name. A component
 * property or method call first coerces each argument by its declared block type. It then picks
 * the best-fitting public Java method by reflection, converts the arguments to that method's
 * parameter types, and turns the Java result back into Kawa values. Failures surface as
 * YailRuntimeError. The range and for-each loops use the same number coercion and list sanitizing
 * as component calls.
 */
package com.google.youngandroid;

import com.google.appinventor.components.runtime.AppInventorApplication;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.YailList;
import com.google.appinventor.components.runtime.util.YailProcedure;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.math.DFloNum;
import gnu.math.IntNum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kawa.standard.Scheme;

/**
 * The runtime of the blocks: the current form and its environments, properties and methods of
 * components called by name with their arguments coerced to the blocks' types (number, text,
 * boolean, any), the primitives, loops and runtime errors. Numbers follow Kawa's tower: exact
 * IntNum and inexact DFloNum.
 */
public class runtime extends ModuleBody implements Runnable {
  /**
   * The single module instance. Each ModuleMethod below is bound to it, so the method's selector
   * is routed to applyN.
   */
  private static final runtime $instance = new runtime();

  /**
   * Holds Boolean.FALSE until run stores the application's REPL flag.
   */
  public static Object $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
  /**
   * Set by setThisForm. Every environment lookup and component-by-name resolution goes through
   * this form, so it must be set before any of them.
   */
  public static Object $Stthis$Mnform$St = null;
  public static Object $Stthe$Mnnull$Mnvalue$St = null;

  /**
   * Selectors 1 to 4 of these ModuleMethods are the case labels in applyN.
   */
  public static final ModuleMethod math$Mnconvert$Mndec$Mnhex =
      new ModuleMethod($instance, 1, "math-convert-dec-hex", 4097);
  public static final ModuleMethod string$Mnsubstring =
      new ModuleMethod($instance, 2, "string-substring", 12291);
  public static final ModuleMethod string$Mnempty$Qu =
      new ModuleMethod($instance, 3, "string-empty?", 4097);
  public static final ModuleMethod yail$Mnfloor = new ModuleMethod($instance, 4, "yail-floor", 4097);

  /** What a coercion gives for a value it cannot convert. */
  private static final Object NON_COERCIBLE = new Object();

  @Override
  public void run() {
    // Boolean.valueOf keeps the stored flag one of the two canonical Boolean objects.
    $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.valueOf(AppInventorApplication.isRepl());
  }

  @Override
  public Object applyN(ModuleMethod method, Object[] args) {
    // Any selector other than 1, 2 or 3 is treated as yail-floor, and its argument is cast to
    // Number.
    switch (method.selector) {
      case 1:
        return convertDecToHex(args[0]);
      case 2:
        // Start and length must already be Numbers, or the cast throws ClassCastException.
        return substring(args[0].toString(), (Number) args[1], (Number) args[2]);
      case 3:
        return Boolean.valueOf(args[0].toString().isEmpty());
      default:
        return floor((Number) args[0]);
    }
  }

  // The current form and its environments.

  public static void setThisForm() {
    $Stthis$Mnform$St = Form.getActiveForm();
  }

  public static void initRuntime() {
    setThisForm();
  }

  /** Calls the current form's method of that name, as Kawa's (form:method args) does. */
  private static Object callForm(String method, Object... args) throws Throwable {
    // GetNamedPart yields the form's method of that name as a Procedure, and applyN passes the
    // arguments as given.
    return ((Procedure) GetNamedPart.getNamedPart.apply2($Stthis$Mnform$St, method)).applyN(args);
  }

  public static Object addGlobalVarToCurrentFormEnvironment(Symbol name, Object value) throws Throwable {
    callForm("addToGlobalVarEnvironment", name, value);
    // Values.empty is the blocks' "no value" result.
    return Values.empty;
  }

  public static Object lookupGlobalVarInCurrentFormEnvironment(Symbol name, Object defaultValue)
      throws Throwable {
    return callForm("lookupInGlobalVarEnvironment", name, defaultValue);
  }

  public static void addToCurrentFormEnvironment(Symbol name, Object value) throws Throwable {
    callForm("addToFormEnvironment", name, value);
  }

  /** A component given by name is looked up in the current form; a component object is itself. */
  private static Object component(Object componentOrName) throws Throwable {
    // The lookup default is FALSE, so an unknown name yields FALSE rather than an exception.
    return componentOrName instanceof Symbol
        ? callForm("lookupInFormEnvironment", componentOrName, Boolean.FALSE) : componentOrName;
  }

  /** In the REPL: creates the component in its container at once and sets its properties. */
  public static Object addComponentWithinRepl(Object containerName, Object componentType,
      Object componentName, Object initPropsThunk) throws Throwable {
    // Makes a new instance of the component type, with the resolved container as the constructor
    // argument.
    Object component = Invoke.make.apply2(componentType, component(containerName));
    // The component is bound under its name before the property thunk runs, so the thunk can find
    // it by that name.
    addToCurrentFormEnvironment((Symbol) componentName, component);
    // FALSE marks a component with no properties to set.
    if (initPropsThunk != Boolean.FALSE) {
      Scheme.applyToArgs.apply1(initPropsThunk);
    }
    ((Form) $Stthis$Mnform$St).callInitialize(component);
    return Values.empty;
  }

  // Properties and methods of components.

  public static Object setAndCoerceProperty$Ex(Object component, Symbol propName, Object value,
      Symbol type) throws Throwable {
    Object target = component(component);
    // Coercion follows the block type, for example "text" turns the number 5 into the string "5".
    // A value that cannot be coerced raises a type error naming the property.
    Object coerced = coerce(value, type);
    if (coerced == NON_COERCIBLE) {
      throw typeError(propName.getName(), LList.list1(value));
    }
    // The setter is the public one-argument method named after the property.
    invoke(target, propName.getName(), new Object[] {coerced});
    return Values.empty;
  }

  public static Object setAndCoercePropertyAndCheck$Ex(Object component, Symbol componentType,
      Symbol propName, Object value, Symbol type) throws Throwable {
    Object target = component(component);
    // The component type symbol holds a Java class name. A target of another class gets a runtime
    // error instead of a setter call.
    if (!Class.forName(componentType.getName()).isInstance(target)) {
      // signalRuntimeError always throws, so this return only satisfies the compiler.
      return signalRuntimeError("属性 " + propName.getName() + " 不能设置在 "
          + getDisplayRepresentation(target) + " 上，需要 " + componentType.getName(), "属性设置错误");
    }
    return setAndCoerceProperty$Ex(target, propName, value, type);
  }

  public static Object getProperty$1(Object component, Symbol propName) throws Throwable {
    // A getter is the zero-argument method named after the property, and its Java result is
    // converted back to block values.
    return sanitizeComponentData(invoke(component(component), propName.getName(), new Object[0]));
  }

  public static Object callComponentMethod(Symbol componentName, Symbol methodName, LList args,
      LList types) throws Throwable {
    // Arguments are coerced before the component is resolved, so a bad argument is reported even
    // when the name is unbound.
    Object[] coerced = coerceArgs(methodName.getName(), args, types);
    return sanitizeComponentData(invoke(component(componentName), methodName.getName(), coerced));
  }

  /** Calls the public method of that name whose parameters take the arguments best. */
  private static Object invoke(Object target, String name, Object[] args) throws Throwable {
    Method best = null;
    int bestScore = -1;
    // getMethods covers inherited public methods, but its order is unspecified, so of two
    // overloads with equal scores the one that comes first wins.
    for (Method method : target.getClass().getMethods()) {
      if (method.getName().equals(name) && method.getParameterCount() == args.length) {
        int score = match(method.getParameterTypes(), args);
        // Strictly greater means a rejected overload, scored -1, can never be chosen. For the
        // argument "x", an Object overload scores 0 and a String overload scores 1, so the String
        // one is used.
        if (score > bestScore) {
          best = method;
          bestScore = score;
        }
      }
    }
    if (best == null) {
      throw new YailRuntimeError(getDisplayRepresentation(target) + " 没有方法或属性 " + name, "运行错误");
    }
    Class<?>[] types = best.getParameterTypes();
    Object[] javaArgs = new Object[args.length];
    for (int i = 0; i < args.length; i++) {
      javaArgs[i] = toJava(args[i], types[i]);
    }
    try {
      Object result = best.invoke(target, javaArgs);
      // A void method gives Values.empty, so the blocks see no value.
      return best.getReturnType() == void.class ? Values.empty : result;
    } catch (InvocationTargetException e) {
      // Unwraps the reflection wrapper so the component's own exception reaches the caller.
      throw e.getCause();
    }
  }

  /** -1 when an argument does not fit; otherwise higher for parameters more specific than Object. */
  private static int match(Class<?>[] types, Object[] args) {
    int score = 0;
    for (int i = 0; i < types.length; i++) {
      Class<?> type = types[i];
      Object arg = args[i];
      boolean fits;
      // Null fits any reference parameter but no primitive one.
      if (arg == null) {
        fits = !type.isPrimitive();
      } else if (type.isPrimitive()) {
        // A primitive parameter takes a Boolean only when it is boolean, and any Number when it is
        // numeric. char takes nothing.
        fits = type == boolean.class ? arg instanceof Boolean : type != char.class && arg instanceof Number;
      } else if (type == String.class) {
        // A String parameter also accepts numbers, which toJava later turns into text.
        fits = arg instanceof CharSequence || arg instanceof Number;
      } else if (type == YailProcedure.class) {
        fits = arg instanceof Procedure || arg instanceof YailProcedure;
      } else if (Number.class.isAssignableFrom(type) && arg instanceof Number) {
        fits = true;
      } else {
        fits = type.isInstance(arg);
      }
      if (!fits) {
        return -1;
      }
      // Each non-Object parameter adds 1, so with one argument, (String) outscores (Object).
      score += type == Object.class ? 0 : 1;
    }
    return score;
  }

  private static Object toJava(Object value, Class<?> type) {
    // A number that is not already of the target type is narrowed with the matching xxxValue call,
    // which truncates: DFloNum 2.7 for an int parameter gives 2.
    if (value instanceof Number && !(type.isInstance(value))) {
      Number number = (Number) value;
      if (type == int.class || type == Integer.class) {
        return number.intValue();
      } else if (type == long.class || type == Long.class) {
        return number.longValue();
      } else if (type == double.class || type == Double.class) {
        return number.doubleValue();
      } else if (type == float.class || type == Float.class) {
        return number.floatValue();
      } else if (type == short.class || type == Short.class) {
        return number.shortValue();
      } else if (type == byte.class || type == Byte.class) {
        return number.byteValue();
      }
    }
    // Any non-null value for a String parameter becomes its toString text, so IntNum 42 becomes
    // "42".
    if (type == String.class && value != null) {
      return value.toString();
    }
    // A Kawa procedure for a YailProcedure parameter is wrapped so the component can call it.
    if (type == YailProcedure.class && value instanceof Procedure) {
      return new YailProcedure((Procedure) value);
    }
    // Kawa's FString becomes a java.lang.String. Other values pass through unchanged.
    return value instanceof FString ? value.toString() : value;
  }

  // Primitives.

  public static Object callYailPrimitive(Object primitive, LList args, LList types, String name)
      throws Throwable {
    // The primitive receives the coerced arguments, and a coercion failure raises a type error
    // under the given name.
    return ((Procedure) primitive).applyN(coerceArgs(name, args, types));
  }

  private static Object[] coerceArgs(String name, LList args, LList types) {
    Object[] values = args.toArray();
    Object[] typeList = types.toArray();
    for (int i = 0; i < values.length; i++) {
      // A missing type entry is treated as "any", so extra arguments pass through uncoerced.
      Object coerced = coerce(values[i], i < typeList.length ? (Symbol) typeList[i] : null);
      if (coerced == NON_COERCIBLE) {
        // The error lists all the original arguments, not only the one that failed.
        throw typeError(name, args);
      }
      values[i] = coerced;
    }
    return values;
  }

  private static YailRuntimeError typeError(String name, LList args) {
    StringBuilder shown = new StringBuilder();
    for (Object arg : args) {
      shown.append(shown.length() == 0 ? "" : ", ").append(getDisplayRepresentation(arg));
    }
    return new YailRuntimeError("操作 " + name + " 不能接受参数：" + shown, "参数错误：" + name);
  }

  private static Object coerce(Object value, Symbol type) {
    // Unknown type names, like "any", leave the value as it is.
    String typeName = type == null ? "any" : type.getName();
    switch (typeName) {
      case "number":
        return coerceToNumber(value);
      case "text":
        if (value == null) {
          return NON_COERCIBLE;
        }
        // Text coercion returns a plain String: the number 3 gives "3" and TRUE gives "true".
        // Lists and components are rejected.
        return value instanceof CharSequence || value instanceof Number || value instanceof Symbol
            || value instanceof Boolean || value instanceof Character ? getDisplayRepresentation(value) : NON_COERCIBLE;
      case "boolean":
        // Only real Booleans count. The text "true" is not coerced.
        return value instanceof Boolean ? value : NON_COERCIBLE;
      default:
        return value;
    }
  }

  private static Object coerceToNumber(Object value) {
    // Kawa numbers are already in the target form and are returned as they are.
    if (value instanceof IntNum || value instanceof DFloNum) {
      return value;
    }
    if (value instanceof Double || value instanceof Float) {
      // Java floating types become inexact DFloNum values.
      return new DFloNum(((Number) value).doubleValue());
    }
    if (value instanceof BigInteger) {
      return IntNum.make((BigInteger) value);
    }
    if (value instanceof Number) {
      // Other Java numbers go through longValue, so an Integer 7 becomes the exact IntNum 7.
      return IntNum.make(((Number) value).longValue());
    }
    if (value instanceof CharSequence) {
      String text = value.toString().trim();
      // " 42 " is trimmed and becomes the exact IntNum 42. BigInteger keeps integers of any size.
      if (text.matches("[-+]?\\d+")) {
        return IntNum.make(new BigInteger(text));
      }
      // Decimal or exponent text becomes a DFloNum: "1e3" gives 1000.0, ".5" gives 0.5 and "5."
      // gives 5.0. Anything else, such as "abc", is not coercible.
      if (text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
        return new DFloNum(Double.parseDouble(text));
      }
    }
    return NON_COERCIBLE;
  }

  /** Decimal text to upper-case hex text: "65" gives "41". */
  private static String convertDecToHex(Object decimal) {
    String text = decimal.toString();
    // Only plain digits pass, so "-1", "+5" and "2.0" raise a runtime error.
    if (!text.matches("\\d+")) {
      throw new YailRuntimeError("十进制转十六进制：'" + text + "' 不是非负整数", "参数错误");
    }
    // "255" gives "FF". BigInteger handles values of any length.
    return new BigInteger(text).toString(16).toUpperCase();
  }

  /** The segment of length characters from start (1-based). */
  private static String substring(String text, Number start, Number length) {
    // Both bounds are truncated to int first.
    int from = start.intValue();
    int count = length.intValue();
    if (from < 1) {
      throw new YailRuntimeError("截取：起始位置 (" + from + ") 小于 1", "文本操作无效");
    }
    if (count < 0) {
      throw new YailRuntimeError("截取：长度 (" + count + ") 为负数", "文本操作无效");
    }
    // The last character taken, from + count - 1, may be at most the text length. For "hello" with
    // start 2 and length 3, 2 + 3 - 1 = 4 <= 5, so the result is "ell". Length 0 with start 6
    // gives "".
    if (from + count - 1 > text.length()) {
      throw new YailRuntimeError("截取：起始位置 (" + from + ") + 长度 (" + count + ") - 1 超出文本长度 ("
          + text.length() + ")", "文本操作无效");
    }
    return text.substring(from - 1, from - 1 + count);
  }

  /** The largest exact integer not above the number. */
  private static IntNum floor(Number number) {
    if (number instanceof IntNum) {
      // An exact integer is already its own floor.
      return (IntNum) number;
    }
    // DFloNum -2.5 floors to -3.0 and becomes the exact IntNum -3. Going through BigDecimal keeps
    // large doubles exact. NaN or infinity makes the BigDecimal constructor throw
    // NumberFormatException.
    return IntNum.make(new BigDecimal(Math.floor(number.doubleValue())).toBigInteger());
  }

  // Errors and display.

  public static Object signalRuntimeError(Object message, Object errorType) {
    // Always throws. The Object return type lets callers write "return signalRuntimeError(...)".
    throw new YailRuntimeError(String.valueOf(message), String.valueOf(errorType));
  }

  public static String getDisplayRepresentation(Object value) {
    if (value == null) {
      // The blocks' null shows as "*nothing*".
      return "*nothing*";
    }
    return value.toString();
  }

  /** Java lists, collections and arrays become YailLists, Java numbers Kawa numbers. */
  public static Object sanitizeComponentData(Object data) {
    if (data instanceof Boolean) {
      // Reflection may box a new Boolean; the blocks compare with the canonical ones.
      return Boolean.valueOf((Boolean) data);
    }
    // Kawa lists, YailLists among them, and text are returned as they are.
    if (data instanceof LList || data instanceof CharSequence) {
      return data;
    }
    if (data instanceof Number) {
      // Java numbers go through the same conversion as number arguments, so a Double 1.5 becomes
      // DFloNum 1.5.
      return coerceToNumber(data);
    }
    if (data instanceof Collection) {
      // A Java collection is copied into a new YailList in iteration order.
      return sanitizeList(((Collection<?>) data).toArray());
    }
    if (data instanceof Object[]) {
      return sanitizeList((Object[]) data);
    }
    return data;
  }

  private static YailList sanitizeList(Object[] items) {
    List<Object> sanitized = new ArrayList<>();
    for (Object item : items) {
      // Recursion turns nested Java lists into nested YailLists and converts numbers at every
      // depth.
      sanitized.add(sanitizeComponentData(item));
    }
    return YailList.makeList(sanitized);
  }

  // Loops.

  /** Applies the procedure to start, start + step, ... up to end inclusive. */
  public static Object yailForRange(Object procedure, Object start, Object end, Object step)
      throws Throwable {
    // Numeric text is accepted here too, so "1", "5", "2" behave like 1, 5, 2.
    Object[] bounds = {coerceToNumber(start), coerceToNumber(end), coerceToNumber(step)};
    for (Object bound : bounds) {
      if (bound == NON_COERCIBLE) {
        return signalRuntimeError("循环范围：起始、结束和步长必须是数字", "循环参数错误");
      }
    }
    Procedure body = (Procedure) procedure;
    // The loop values stay exact only when all three bounds are exact. Start 0, end 1, step 0.5
    // gives the DFloNum values 0.0, 0.5 and 1.0.
    boolean exact = bounds[0] instanceof IntNum && bounds[1] instanceof IntNum && bounds[2] instanceof IntNum;
    double from = ((Number) bounds[0]).doubleValue();
    double to = ((Number) bounds[1]).doubleValue();
    double by = ((Number) bounds[2]).doubleValue();
    // A zero step runs the body once when start equals end and never otherwise, which avoids an
    // endless loop.
    if (by == 0) {
      if (from == to) {
        body.apply1(bounds[0]);
      }
      return null;
    }
    // The end is inclusive in both directions. Start 1, end 5, step 2 gives 1, 3, 5, and start 5,
    // end 1, step -2 gives 5, 3, 1.
    for (double i = from; by > 0 ? i <= to : i >= to; i += by) {
      body.apply1(exact ? IntNum.make((long) i) : new DFloNum(i));
    }
    return null;
  }

  /** Applies the procedure to each item of a list. */
  public static Object yailForEach(Object procedure, Object list) throws Throwable {
    // Sanitizing first lets Java collections and arrays be looped over like lists.
    Object items = sanitizeComponentData(list);
    if (!(items instanceof LList)) {
      return signalRuntimeError("逐项循环的第二个参数不是列表：" + getDisplayRepresentation(list), "列表参数错误");
    }
    // A YailList's header symbol is skipped by starting at its cdr. A plain Kawa list starts at
    // itself.
    Object rest = items instanceof YailList ? ((YailList) items).getCdr() : items;
    // Walks the pairs until the tail is no longer a Pair, which is the empty list for a proper
    // list.
    for (; rest instanceof Pair; rest = ((Pair) rest).getCdr()) {
      ((Procedure) procedure).apply1(((Pair) rest).getCar());
    }
    return null;
  }
}
