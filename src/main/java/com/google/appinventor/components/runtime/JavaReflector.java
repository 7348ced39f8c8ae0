/*
 * Exposes Java reflection to App Inventor blocks: it resolves classes, fields, methods,
 * constructors and arrays from text or reflective objects, invokes them with block values, builds
 * proxies over interfaces, and runs block procedures on form lifecycle events. Almost every entry
 * point first passes its input through ReflectionHelper. That helper turns text into Class, Method
 * or Constructor objects through the static importedClasses table, which maps short names to
 * classes and is shared by all instances. Numbers and text from blocks are converted to the
 * declared parameter types by FormatList before an invoke or constructor call. Failures are
 * rethrown as RuntimeExceptions built by createError, except where a callback variant routes a
 * thrown target exception to an error procedure.
 */
package com.google.appinventor.components.runtime;

import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import com.google.appinventor.components.runtime.collect.Sets;
import com.google.appinventor.components.runtime.util.OnInitializeListener;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;
import com.google.appinventor.components.runtime.util.YailProcedure;

import gnu.lists.FString;
import gnu.math.Complex;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only the lifecycle registration methods, GetContext, GetForm and IsAICompanion depend on an
 * instance; every other member is static and works through the shared importedClasses table.
 */
public class JavaReflector extends AndroidNonvisibleComponent {
  /**
   * One listener per component; the constructor registers it with the form, and the Register and
   * Unregister methods change the procedure sets it runs.
   */
  private final LifecycleListener lifecycleListener = new LifecycleListener();
  /**
   * Maps short names such as "int", "String" or an alias given to ImportClassAs to Class objects.
   * loadClass consults it before Class.forName, so every text-to-class lookup in this component
   * accepts these names.
   */
  private static HashMap<String, Class> importedClasses = new HashMap<>();

  static{
    // Primitive types and void cannot be found by Class.forName, so they are placed in the table
    // by name, which lets text such as "int" or "int[]" resolve.
    importedClasses.put("int",int.class);
    importedClasses.put("short",short.class);
    importedClasses.put("long",long.class);
    importedClasses.put("boolean",boolean.class);
    importedClasses.put("byte",byte.class);
    importedClasses.put("char",char.class);
    importedClasses.put("float",float.class);
    importedClasses.put("double",double.class);
    importedClasses.put("void",void.class);
    // The false flag makes a missing class get reported through RetValManager instead of throwing,
    // so one absent class cannot make static initialization of the component fail.
    importClassByName("java.lang.IllegalMonitorStateException",false);
    importClassByName("java.lang.OutOfMemoryError",false);
    importClassByName("java.lang.StringBuffer", false);
    importClassByName("java.lang.IllegalArgumentException", false);
    importClassByName("java.lang.ProcessBuilder", false);
    importClassByName("java.lang.Math", false);
    importClassByName("java.lang.VerifyError", false);
    importClassByName("java.lang.InheritableThreadLocal", false);
    importClassByName("java.lang.ArithmeticException", false);
    importClassByName("java.lang.RuntimePermission", false);
    importClassByName("java.lang.NullPointerException", false);
    importClassByName("java.lang.LinkageError", false);
    importClassByName("java.lang.ClassCastException", false);
    importClassByName("java.lang.EnumConstantNotPresentException", false);
    importClassByName("java.lang.Short", false);
    importClassByName("java.lang.Package", false);
    importClassByName("java.lang.Exception", false);
    importClassByName("java.lang.Integer", false);
    importClassByName("java.lang.AutoCloseable", false);
    importClassByName("java.lang.VirtualMachineError", false);
    importClassByName("java.lang.Character$UnicodeBlock", false);
    importClassByName("java.lang.IndexOutOfBoundsException", false);
    importClassByName("java.lang.ClassLoader", false);
    importClassByName("java.lang.UnsupportedClassVersionError", false);
    importClassByName("java.lang.ThreadDeath", false);
    importClassByName("java.lang.SecurityException", false);
    importClassByName("java.lang.Compiler", false);
    importClassByName("java.lang.Boolean", false);
    importClassByName("java.lang.Comparable", false);
    importClassByName("java.lang.Runtime", false);
    importClassByName("java.lang.NumberFormatException", false);
    importClassByName("java.lang.NegativeArraySizeException", false);
    importClassByName("java.lang.SuppressWarnings", false);
    importClassByName("java.lang.Class", false);
    importClassByName("java.lang.NoSuchMethodError", false);
    importClassByName("java.lang.InstantiationException", false);
    importClassByName("java.lang.ClassCircularityError", false);
    importClassByName("java.lang.NoClassDefFoundError", false);
    importClassByName("java.lang.Byte", false);
    importClassByName("java.lang.NoSuchFieldException", false);
    importClassByName("java.lang.StackOverflowError", false);
    importClassByName("java.lang.SafeVarargs", false);
    importClassByName("java.lang.Error", false);
    importClassByName("java.lang.Thread$State", false);
    importClassByName("java.lang.IllegalThreadStateException", false);
    importClassByName("java.lang.Process",false);
    importClassByName("java.lang.Character$Subset",false);
    importClassByName("java.lang.IllegalStateException",false);
    importClassByName("java.lang.StringIndexOutOfBoundsException",false);
    importClassByName("java.lang.StringBuilder",false);
    importClassByName("java.lang.ClassFormatError",false);
    importClassByName("java.lang.String",false);
    importClassByName("java.lang.StrictMath",false);
    importClassByName("java.lang.IllegalAccessException",false);
    importClassByName("java.lang.System",false);
    importClassByName("java.lang.NoSuchMethodException",false);
    importClassByName("java.lang.Runnable",false);
    importClassByName("java.lang.NoSuchFieldError",false);
    importClassByName("java.lang.Object",false);
    importClassByName("java.lang.Iterable",false);
    importClassByName("java.lang.ClassNotFoundException",false);
    importClassByName("java.lang.Long",false);
    importClassByName("java.lang.Deprecated",false);
    importClassByName("java.lang.ArrayIndexOutOfBoundsException",false);
    importClassByName("java.lang.Character",false);
    importClassByName("java.lang.Appendable",false);
    importClassByName("java.lang.Throwable",false);
    importClassByName("java.lang.Cloneable",false);
    importClassByName("java.lang.CloneNotSupportedException",false);
    importClassByName("java.lang.Void", false);
    importClassByName("java.lang.Float", false);
    importClassByName("java.lang.Enum", false);
    importClassByName("java.lang.IllegalAccessError", false);
    importClassByName("java.lang.InternalError", false);
    importClassByName("java.lang.Thread$UncaughtExceptionHandler", false);
    importClassByName("java.lang.ExceptionInInitializerError", false);
    importClassByName("java.lang.StackTraceElement", false);
    importClassByName("java.lang.RuntimeException", false);
    importClassByName("java.lang.CharSequence", false);
    importClassByName("java.lang.Thread", false);
    importClassByName("java.lang.InterruptedException", false);
    importClassByName("java.lang.AbstractMethodError", false);
    importClassByName("java.lang.Readable", false);
    importClassByName("java.lang.UnsatisfiedLinkError", false);
    importClassByName("java.lang.Override", false);
    importClassByName("java.lang.TypeNotPresentException", false);
    importClassByName("java.lang.UnknownError", false);
    importClassByName("java.lang.Number", false);
    importClassByName("java.lang.ArrayStoreException", false);
    importClassByName("java.lang.ReflectiveOperationException", false);
    importClassByName("java.lang.InstantiationError", false);
    importClassByName("java.lang.SecurityManager", false);
    importClassByName("java.lang.AssertionError", false);
    importClassByName("java.lang.ThreadGroup", false);
    importClassByName("java.lang.Double", false);
    importClassByName("java.lang.UnsupportedOperationException", false);
    importClassByName("java.lang.IncompatibleClassChangeError", false);
    importClassByName("java.lang.ThreadLocal", false);
  }

  /**
   * Registers the same listener for all nine form hooks; an event only runs the procedures added
   * to the matching set through a Register method.
   */
  public JavaReflector(ComponentContainer container) {
    super(container.$form());
    form.registerForOnStop(lifecycleListener);
    form.registerForOnClear(lifecycleListener);
    form.registerForOnNewIntent(lifecycleListener);
    form.registerForOnResume(lifecycleListener);
    form.registerForOnPause(lifecycleListener);
    form.registerForOnDestroy(lifecycleListener);
    form.registerForOnInitialize(lifecycleListener);
    form.registerForOnCreateOptionsMenu(lifecycleListener);
    form.registerForOnOptionsItemSelected(lifecycleListener);
  }

  /**
   * Shared conversions used by the public blocks: text to class, method or constructor, class
   * lists, error building and value description.
   */
  static class ReflectionHelper {
    /**
     * Text is always taken as a class name, never as a String value; a Class is returned as is;
     * any other object yields its runtime class.
     */
    public static Class toClass(Object o) {
      Class classObject;
      if(o instanceof String || o instanceof FString) {
        try {
          // loadClass returns a Class, so the recursive call ends in the Class branch at once.
          classObject = toClass(loadClass(o.toString()));
        } catch (ClassNotFoundException e) {
          throw createError(o,"toClass", "\u627e\u4e0d\u5230\u53c2\u6570\u6307\u5b9a\u7684\u7c7b");
        }
      } else if(o instanceof Class){
        classObject = (Class) o;
      } else {
        // Another recursive step that ends in the Class branch; passing null here fails with a
        // NullPointerException from getClass.
        classObject = toClass(o.getClass());
      }
      return classObject;
    }

    /**
     * Returns, rather than throws, the exception so that callers write "throw createError(...)".
     * The message lists the described object when present, the function name, and either the
     * exception's class and message or the given value as text.
     */
    static RuntimeException createError(Object obj, String function, Object ex){
      StringBuilder builder = new StringBuilder("JavaReflector\u7ec4\u4ef6\u53d1\u751f\u5f02\u5e38");
      if(obj != null){
        builder.append("\n\u6d89\u53ca\u5bf9\u8c61: ").append(describe(obj));
      }
      builder.append("\n\u51fd\u6570\u540d\u79f0: ").append(function);
      // A text or other non-exception detail is appended as it stands through its string form.
      if(ex instanceof Exception){
        builder.append("\n\u5f02\u5e38\u7c7b\u540d: ").append(((Exception) ex).getClass().getName());
        builder.append("\n\u5f02\u5e38\u4fe1\u606f: ").append(((Exception) ex).getMessage());
      } else{
        builder.append("\n\u5f02\u5e38\u4fe1\u606f: ").append(ex);
      }
      return new RuntimeException(builder.toString());
    }

    /**
     * Each list element may be a class name in text, resolved through loadClass, or a Class
     * object; any other element fails the cast and raises a ClassCastException.
     */
    private static Class[] toClassArray(YailList list) throws ClassNotFoundException {
      Object[] objects = list.toArray();
      Class[] classes = new Class[objects.length];
      for (int i = 0; i < objects.length; i++) {
        if (objects[i] instanceof String || objects[i] instanceof FString) {
          classes[i] = loadClass(objects[i].toString());
        } else{
          classes[i] = (Class) objects[i];
        }
      }
      return classes;
    }

    /**
     * Turns a comma separated list of type names into parameter types for getMethod or
     * getConstructor; for example "java.lang.String, int" gives String.class and int.class.
     */
    public static Class[] parseClassNames(String paramClassString) throws ClassNotFoundException {
      Class[] paramsClasses;
      // An empty string means a method or constructor with no parameters, giving a zero length
      // array rather than one empty name.
      if(paramClassString.isEmpty()) {
        paramsClasses = new Class[0];
      } else {
        String[] types = splitNames(paramClassString);
        paramsClasses = new Class[types.length];
        for (int i = 0; i < paramsClasses.length; i++) {
          paramsClasses[i] = loadClass(types[i]);
        }
      }
      return paramsClasses;
    }

    /**
     * Resolution order: names in importedClasses first, then array names, then Class.forName,
     * which needs a full binary name such as "java.lang.Thread$State".
     */
    private static Class loadClass(String className) throws ClassNotFoundException {
      Class classObject = null;
      if(importedClasses.containsKey(className)) {
        classObject = importedClasses.get(className);
      } else if(className.contains("[]")) {
        // Each "[]" is a split point and the positive limit keeps trailing empty parts, so
        // "int[][]" splits into "int", "" and "", giving element type int and 3 - 1 = 2
        // dimensions.
        String[] slice = className.split("(\\[).*?(\\])",257);
        classObject = (Class) Array_BuildArrayType(loadClass(slice[0]),slice.length -1);
        importedClasses.put(className, classObject); // 导入构造的数组类型，方便使用简化类名
      } else {
        classObject = Class.forName(className);
      }
      return classObject;
    }

    /**
     * Produces text for error messages: strings in double quotes, arrays as "[a,b]" built
     * recursively, and other values through toString.
     */
    public static String describe(Object obj) {
      StringBuilder builder = new StringBuilder("[");
      String objString;
      if(Array_IsArray(obj)) {
        for (Object o : (Object[]) obj) {
          builder.append(describe(o) + ",");
        }
        // Drops the comma left after the last element before the closing bracket is appended.
        builder.deleteCharAt(builder.length() - 1);
        builder.append("]");
        objString = builder.toString();
      } else if(obj instanceof String){
        objString = "\"" + obj.toString() + "\"";
      } else{
        objString = obj.toString();
      }
      return objString;
    }

    /**
     * Text is parsed with GetMethodByPattern, for example "<int>String.valueOf"; any other value
     * is cast to Method and must already be one.
     */
    public static Method toMethod(Object o) {
      Method method;
      if(o instanceof String || o instanceof FString){
        method = (Method) GetMethodByPattern(o.toString());
      } else{
        method = (Method) o;
      }
      return method;
    }

    /**
     * Trimming lets callers put spaces after commas; "int , long" gives "int" and "long".
     */
    public static String[] splitNames(String paramClassString) {
      String[] split = paramClassString.split(",");
      for (int i = 0; i < split.length; i++) {
        split[i] = split[i].trim();
      }
      return split;
    }

    /**
     * Text is parsed with GetConstructorByPattern, for example
     * "<java.lang.String[]>java.lang.ProcessBuilder"; other values must already be Constructor
     * objects.
     */
    public static Constructor toConstructor(Object o) {
      Constructor constructor;
      if(o instanceof String || o instanceof FString){
        constructor = (Constructor) GetConstructorByPattern(o.toString());
      } else{
        constructor = (Constructor) o;
      }
      return constructor;
    }
  }

  // 导入类，之后可以使用简化类名
  public static void ImportClass(String className) {
     // Unlike the static initializer, a block import throws a described RuntimeException when the
     // class cannot be found or loaded.
     importClassByName(className, true);
  }

  /**
   * Loads by full name and registers the class under its simple name, so "java.lang.Thread$State"
   * becomes usable as "State".
   */
  private static void importClassByName(String className, boolean throwException) {
    try {
      Class<?> classObject = Class.forName(className);
      ImportClassAs(classObject.getSimpleName(), classObject);
    } catch (NoClassDefFoundError e) {
      if(throwException){
        throw ReflectionHelper.createError(className,"ImportClass",e);
      } else{
        RetValManager.appendReturnValue("", "ERROR", e.getMessage());
      }
    } catch (ClassNotFoundException e) {
      if(throwException){
        throw ReflectionHelper.createError(className,"ImportClass",e);
      } else{
        RetValManager.appendReturnValue("", "ERROR", e.getMessage());
      }
    }
  }

  /**
   * Class.cast converts nothing: it returns the same object when it is already an instance of the
   * class and throws ClassCastException otherwise.
   */
  public static Object Cast(Object obj,Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    return realClass.cast(obj);
  }

  /**
   * The super class may be text or a Class, but the sub class must already be a Class object
   * because it is cast directly.
   */
  public static Object AsSubclass(Object superClass, Object subClass) {
    Class realSuperClass = ReflectionHelper.toClass(superClass);
    return ((Class) subClass).asSubclass(realSuperClass);
  }

  /**
   * Registers an alias; for example after ImportClassAs("SB", "java.lang.StringBuilder"), the text
   * "SB" resolves to StringBuilder wherever a class name is accepted.
   */
  public static void ImportClassAs(String asName, Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    // Importing the same class under the same name again is allowed; a name already bound to a
    // different class, such as two classes from different packages with one simple name, raises an
    // error and keeps the first binding.
    if (!importedClasses.containsKey(asName) || importedClasses.get(asName) == realClass) {
      importedClasses.put(asName, realClass);
    } else{
      throw ReflectionHelper.createError(asName,"ImportClass","\u5bfc\u5165\u5f02\u5e38\uff0c\u540d\u79f0:" + asName + "\u4f60\u60f3\u8981\u5bfc\u5165\u7c7b:\n" + realClass + "\u5df2\u5b58\u5728\u5bfc\u5165\u7c7b:\n" + importedClasses.get(asName));
    }
  }

  /**
   * Public member classes, including inherited ones, as reported by Class.getClasses.
   */
  public static YailList GetClasses(Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    return YailList.makeList(realClass.getClasses());
  }

  /**
   * Member classes of any access declared by this class itself, without inherited ones.
   */
  public static YailList GetDeclaredClasses(Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    return YailList.makeList(realClass.getDeclaredClasses());
  }

  /**
   * Runtime class of the given object; a null object raises a NullPointerException.
   */
  public static Object GetClassByObject(Object obj) {
    return obj.getClass();
  }

  /**
   * Accepts short names from importedClasses, array names such as "String[]", or full binary
   * names; any lookup failure is rethrown with the name in the message.
   */
  public static Object GetClassByName(String className) {
    Object classObject = null;
    try {
      classObject = ReflectionHelper.loadClass(className);
    } catch (Exception e) {
      throw ReflectionHelper.createError(className,"GetClassByName",e);
    }
    return classObject;
  }

  /**
   * Public fields only, including those inherited from super classes and interfaces.
   */
  public static YailList GetFields(Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    return YailList.makeList(realClass.getFields());
  }

  /**
   * Finds a public field, possibly inherited; a non-public field needs GetDeclaredField instead.
   */
  public static Object GetField(Object classObject, String fieldName) {
    Object field = null;
    Class realClass = ReflectionHelper.toClass(classObject);
    try {
      field = realClass.getField(fieldName);
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{realClass,fieldName}),"GetField",e);
    }
    return field;
  }

  /**
   * Reads with a null instance, which works only for static fields; an instance field makes
   * Field.get fail and the error is rethrown by GetFieldValue.
   */
  public static Object GetStaticFieldValueByClass(Object classObject, String fieldName) {
    return GetFieldValue(null,GetField(ReflectionHelper.toClass(classObject),fieldName));
  }

  /**
   * Looks up through GetField, so only public fields are found here, even though GetFieldValue
   * itself could read private ones.
   */
  public static Object GetFieldValueByObject(Object objectInstance,String fieldName) {
    Object classObject = GetClassByObject(objectInstance);
    Object fieldObj = GetField(classObject,fieldName);
    return GetFieldValue(objectInstance,fieldObj);
  }

  /**
   * Works for any field obtained from GetField or GetDeclaredField; pass null as the instance for
   * a static field.
   */
  public static Object GetFieldValue(Object objectInstance,Object fieldObject) {
    Object value = null;
    Field field = (Field) fieldObject;
    try {
      field.setAccessible(true); // 当字段是私有类型时需要设置可见性。
      value = field.get(objectInstance);
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{objectInstance,fieldObject}),"GetFieldValue",e);
    }
    return value;
  }

  public static String GetFieldName(Object fieldObject) {
    Field field = (Field) fieldObject;
    return field.getName();
  }

  /**
   * Fields of any access declared by this class itself; inherited fields are not included.
   */
  public static YailList GetDeclaredFields(Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    return YailList.makeList(realClass.getDeclaredFields());
  }

  /**
   * Finds a field of any access declared on this class only, not in its super classes; pair it
   * with GetFieldValue to read private fields.
   */
  public static Object GetDeclaredField(Object classObject,String fieldName) {
    Object field = null;
    Class realClass = ReflectionHelper.toClass(classObject);
    try {
      field = realClass.getDeclaredField(fieldName);
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{realClass,fieldName}),"GetDeclaredField",e);
    }
    return field;
  }

  /**
   * Constructors of every access level declared by the class.
   */
  public static YailList GetDeclaredConstructors(Object obj) {
    Class realClass = ReflectionHelper.toClass(obj);
    return YailList.makeList(realClass.getDeclaredConstructors());
  }

  /**
   * Parameter types may mix text names and Class objects; an empty list selects the no-argument
   * constructor.
   */
  public static Object GetDeclaredConstructor(Object classObject,YailList paramTypes) {
    Object constructor = null;
    Class realClass = ReflectionHelper.toClass(classObject);
    try {
      constructor = realClass.getDeclaredConstructor(ReflectionHelper.toClassArray(paramTypes));
    } catch(Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{realClass,paramTypes}),"GetDeclaredConstructor",e);
    }
    return constructor;
  }

  /**
   * Names of fields of any access declared on this class, in the order getDeclaredFields returns
   * them.
   */
  public static YailList GetDeclaredFieldNames(Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Field[] fields = realClass.getDeclaredFields();
    return fieldNames(fields);
  }

  /**
   * Names of public fields, including inherited ones.
   */
  public static YailList GetFieldNames(Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Field[] fields = realClass.getFields();
    return fieldNames(fields);
  }

  public static Object GetFieldType(Object fieldObject) {
    return ((Field) fieldObject).getType();
  }

  public static String GetFieldTypeName(Object fieldObject) {
    return ((Field) fieldObject).getType().getName();
  }

  public static String GetFieldTypeSimpleName(Object fieldObject) {
    return ((Field) fieldObject).getType().getSimpleName();
  }

  /**
   * Collects names in array order; overloads do not apply to fields, so each name appears once per
   * field object.
   */
  private static YailList fieldNames(Field[] fields) {
    ArrayList members = new ArrayList();
    for(int i = 0; i < fields.length; i++){
      members.add(fields[i].getName());
    }
    return YailList.makeList(members);
  }

  /**
   * Public constructors only.
   */
  public static YailList GetConstructors(Object obj) {
    Class realClass = ReflectionHelper.toClass(obj);
    return YailList.makeList(realClass.getConstructors());
  }

  /**
   * Only the class is put in the error message; the requested parameter types are not shown.
   */
  public static Object GetConstructor(Object classObject,YailList paramTypes) {
    Object constructor = null;
    Class realClass = ReflectionHelper.toClass(classObject);
    try {
      constructor = realClass.getConstructor((ReflectionHelper.toClassArray(paramTypes)));
    } catch(Exception e) {
      throw ReflectionHelper.createError(realClass,"GetConstructor",e);
    }
    return constructor;
  }

  // 构造字符串类似于 "java.lang.ProcessBuilder,java.lang.String[]"
  public static Object GetConstructorByNames(String className, String paramClassNames) {
    // Both the class name and each parameter type name go through loadClass, so short imported
    // names work, for example class "ProcessBuilder" with parameters "String[]".
    Object constructor = null;
    try {
      Class classObject = (Class) GetClassByName(className);
      constructor = classObject.getConstructor(ReflectionHelper.parseClassNames(paramClassNames));
    } catch (Exception e) {
      throw ReflectionHelper.createError(new Object[]{className,paramClassNames},"GetConstructorByName",e);
    }
    return constructor;
  }

  // 构造字符串类似于 "<java.lang.String[]>java.lang.ProcessBuilder"
  public static Object GetConstructorByPattern(String classConstructor) {
    // Trace for "<java.lang.String[]>java.lang.ProcessBuilder": the group gives
    // "java.lang.String[]", removing "<...>" leaves "java.lang.ProcessBuilder", and
    // GetConstructorByNames looks up ProcessBuilder(String[]).
    classConstructor = classConstructor.trim();
    Pattern compile = Pattern.compile("<([^>]+?)>");
    Matcher matcher = compile.matcher(classConstructor);
    String paramString = "";
    // The regex needs at least one character between the brackets, so an empty "<>" never matches
    // and is removed here; "<>java.lang.Object" then selects the no-argument constructor.
    if(classConstructor.contains("<>")) {
      classConstructor = classConstructor.replace("<>","");
    }
    // Only the first bracketed group is used as the parameter list.
    if(matcher.find()) {
      paramString = matcher.group(1);
      classConstructor = classConstructor.replace(matcher.group(0), "");
    }
    return GetConstructorByNames(classConstructor, paramString);
  }

  /**
   * Accepts a Constructor or constructor pattern text, as toConstructor allows.
   */
  public static int GetConstructorParameterCount(Object constructorObject) {
    return ReflectionHelper.toConstructor(constructorObject).getParameterCount();
  }

  public static YailList GetConstructorParameters(Object constructorObject) {
    return YailList.makeList(ReflectionHelper.toConstructor(constructorObject).getParameters());
  }

  public static YailList GetConstructorParameterTypes(Object constructorObject) {
    return YailList.makeList(ReflectionHelper.toConstructor(constructorObject).getParameterTypes());
  }

  public static YailList GetDeclaredMethods(Object classObject) {
    Class realClass = ReflectionHelper.toClass(classObject);
    return YailList.makeList(realClass.getDeclaredMethods());
  }

  /**
   * Returns every declared overload with that exact name, of any access, in reflection order.
   */
  public static YailList GetDeclaredMethodsByName(Object classObject,String methodName) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Method[] methods = realClass.getDeclaredMethods();
    return filterMethodsByName(methods,methodName);
  }

  /**
   * Parameter types may be text names or Class objects; the lookup finds declared methods of any
   * access on this class only.
   */
  public static Object GetDeclaredMethod(Object classObject, String methodName, YailList paramTypes){
    Object method = null;
    Class realClass = ReflectionHelper.toClass(classObject);
    try {
      method = realClass.getDeclaredMethod(methodName,ReflectionHelper.toClassArray(paramTypes));
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{realClass,methodName,paramTypes}),"GetDeclaredMethod",e);
    }
    return method;
  }

  /**
   * Public methods, including inherited ones.
   */
  public static YailList GetMethods(Object obj) {
    Class realClass = ReflectionHelper.toClass(obj);
    return YailList.makeList(realClass.getMethods());
  }

  public static String GetMethodName(Object methodObject) {
    Method method = ReflectionHelper.toMethod(methodObject);
    return method.getName();
  }

  /**
   * Returns all public overloads with the name, for example every append on StringBuilder.
   */
  public static YailList GetMethodsByName(Object classObject,String methodName) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Method[] methods = realClass.getMethods();
    return filterMethodsByName(methods,methodName);
  }

  /**
   * Keeps each declared method for which the procedure returns true.
   */
  public static YailList GetDeclareMethodsWithFilter(Object classObject,YailProcedure filterFunc) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Method[] declaredMethods = realClass.getDeclaredMethods();
    return YailList.makeList(filterMethods(declaredMethods,filterFunc));
  }

  public static YailList GetMethodsWithFilter(Object classObject,YailProcedure filterFunc) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Method[] methods = realClass.getMethods();
    return YailList.makeList(filterMethods(methods,filterFunc));
  }

  public static YailList GetConstructorsWithFilter(Object classObject,YailProcedure filterFunc) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Constructor[] constructors = realClass.getConstructors();
    return YailList.makeList(filterConstructors(constructors,filterFunc));
  }

  public static YailList GetDeclaredConstructorsWithFilter(Object classObject,YailProcedure filterFunc) {
    Class realClass = ReflectionHelper.toClass(classObject);
    Constructor[] constructors = realClass.getDeclaredConstructors();
    return YailList.makeList(filterConstructors(constructors,filterFunc));
  }

  /**
   * Calls the procedure once per method and keeps the method when the result is true; the
   * procedure must return a boolean, or the cast fails.
   */
  private static Method[] filterMethods(Method[] methods, YailProcedure filterFunc) {
    ArrayList<Method> collection = new ArrayList<Method>();
    for (Method method : methods){
      if((boolean) filterFunc.call(method)){
        collection.add(method);
      }
    }
    Method[] methodArray = new Method[collection.size()];
    return collection.toArray(methodArray);
  }

  /**
   * Same rule as filterMethods, applied to constructors.
   */
  private static Constructor[] filterConstructors(Constructor[] constructors, YailProcedure filterFunc) {
    ArrayList<Constructor> filteredCollection = new ArrayList<Constructor>();
    for (Constructor constructor : constructors){
      if((boolean) filterFunc.call(constructor)){
        filteredCollection.add(constructor);
      }
    }
    Constructor[] constructorArray = new Constructor[filteredCollection.size()];
    return filteredCollection.toArray(constructorArray);
  }

  /**
   * Exact, case sensitive match on the method name; no match gives an empty list.
   */
  private static YailList filterMethodsByName(Method[] methods, String methodName) {
    List<Method> matchedMethods = new ArrayList<Method>();
    for(int i = 0; i < methods.length; i++){
      Method method = methods[i];
      if(method.getName().equals(methodName)) {
        matchedMethods.add(method);
      }
    }
    return YailList.makeList(matchedMethods);
  }

  /**
   * Accepts a Method or method pattern text, as toMethod allows.
   */
  public static YailList GetMethodParameters(Object methodObject) {
    Method method = ReflectionHelper.toMethod(methodObject);
    return YailList.makeList(method.getParameters());
  }

  public static YailList GetMethodParameterTypes(Object method) {
    return YailList.makeList(ReflectionHelper.toMethod(method).getParameterTypes());
  }

  public static int GetMethodParameterCount(Object method) {
    return ReflectionHelper.toMethod(method).getParameterCount();
  }

  /**
   * Declared type of a Parameter object taken from GetMethodParameters or
   * GetConstructorParameters.
   */
  public static Object GetParameterType(Object paramObject) {
    return ((Parameter) paramObject).getType();
  }

  /**
   * When the class file holds no parameter names, reflection makes up names of the form arg0, arg1
   * and so on.
   */
  public static String GetParameterName(Object paramObject) {
    return ((Parameter) paramObject).getName();
  }

  /**
   * Public method lookup, including inherited methods; an empty type list selects the no-argument
   * overload.
   */
  public static Object GetMethod(Object classObject, String methodName, YailList paramTypes) {
    Object method = null;
    Class realClass = ReflectionHelper.toClass(classObject);
    try {
      method = realClass.getMethod(methodName,ReflectionHelper.toClassArray(paramTypes));
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{realClass,methodName,paramTypes}),"GetMethod",e) ;
    }
    return method;
  }

  /*
  * 获取方法对象，举例：
  * GetMethodByNames("java.lang.ProcessBuilder","redirectInput","java.lang.ProcessBuilder$Redirect")
  * 其中第三个参数类型前不要带Class.forName这样的外层修饰，多个参数用逗号分隔即可。
  * */
  public static Object GetMethodByNames(String className, String methodName, String paramClassNames) {
    // Class and parameter type names go through loadClass, so imported short names such as
    // "String" or "int" are accepted as well as full names.
    Object method = null;
    try {
      Class classObject = (Class) GetClassByName(className);
      method = classObject.getMethod(methodName,ReflectionHelper.parseClassNames(paramClassNames));
    } catch (Exception e) {
      throw ReflectionHelper.createError(new Object[]{className,methodName,paramClassNames},"GetMethodByName",e);
    }
    return method;
  }

  /*
  * 获取方法对象，举例：
  * GetMethodByPattern("<java.lang.ProcessBuilder$Redirect>java.lang.ProcessBuilder.redirectInput")
  * 返回的是一个方法对象。
  * */
  public static Object GetMethodByPattern(String classMethodString) {
    // Trace for "<int>String.valueOf": parameters "int", then the last dot splits "String" from
    // "valueOf", giving String.valueOf(int); the text after stripping must contain a dot.
    String paramString = "";
    classMethodString = classMethodString.trim();
    Pattern compile = Pattern.compile("<([^>]+?)>");
    Matcher matcher = compile.matcher(classMethodString);
    if(classMethodString.contains("<>")) {
      classMethodString = classMethodString.replace("<>","");
    }
    if(matcher.find()) {
      paramString = matcher.group(1);
      classMethodString = classMethodString.replace(matcher.group(0), "");
    }
    // The last dot is used, so a package qualified class keeps its own dots in the class part.
    int lastIndex = classMethodString.lastIndexOf('.');
    String className = classMethodString.substring(0,lastIndex);
    String methodName = classMethodString.substring(lastIndex + 1,classMethodString.length());
    return GetMethodByNames(className,methodName,paramString);
  }

  /**
   * A bare method name such as "toString" on a StringBuilder becomes
   * "java.lang.StringBuilder.toString" with no parameter list, so that form finds only the public
   * no-argument overload; a Method object or full pattern is needed for others.
   */
  public static Object InvokeMethod(Object objectInstance, Object methodObject, YailList paramValues) {
    Object result = null;
    // 只给出方法名时，在对象所属的类中查找该方法
    Method method = ReflectionHelper.toMethod(
        (methodObject instanceof String || methodObject instanceof FString) && !methodObject.toString().contains(".")
            ? objectInstance.getClass().getName().concat(".").concat(methodObject.toString()) : methodObject);
    try {
      // With no values, the method is called with no arguments; a method that takes parameters
      // then fails and the error is rethrown.
      if(paramValues == null || paramValues.size() == 0){
        result = method.invoke(objectInstance);
      } else {
        // Values are converted to the declared parameter types first, so block numbers and text
        // can reach int, double or String parameters; the counts must match.
        YailList yailList = GetMethodParameterTypes(method);
        Object[] objects = FormatList(paramValues,yailList).toArray();
        result = method.invoke(objectInstance,objects);
      }
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{objectInstance, method, paramValues}),"InvokeMethod",e);
    }
    return result;
  }

  /**
   * Same lookup and conversion as InvokeMethod, but hands the result to a procedure instead of
   * returning it.
   */
  public static void InvokeMethodCallback(Object objectInstance
                                            , Object methodObject
                                            , YailList paramValues
                                            , YailProcedure callback
                                            , YailProcedure errorCallback) {
    Object result = null;
    // 只给出方法名时，在对象所属的类中查找该方法
    methodObject = ReflectionHelper.toMethod(
        (methodObject instanceof String || methodObject instanceof FString) && !methodObject.toString().contains(".")
            ? objectInstance.getClass().getName().concat(".").concat(methodObject.toString()) : methodObject);
    try {
      if(paramValues == null || paramValues.size() == 0){
        result = ((Method) methodObject).invoke(objectInstance);
      } else {
        YailList yailList = GetMethodParameterTypes(methodObject);
        Object[] objects = FormatList(paramValues,yailList).toArray();
        result = ((Method) methodObject).invoke(objectInstance,objects);
      }
      // A null callback means the result is dropped after the call succeeds.
      if(callback != null){
        callback.call(result);
      }
    } catch (InvocationTargetException exception) {
      // Only an exception thrown by the invoked method itself takes this path; lookup, conversion
      // and access failures fall to the general catch and are thrown.
      Throwable targetException = exception.getTargetException();
      if(errorCallback != null){
        errorCallback.call(new Object[]{targetException});
      } else{
        RetValManager.appendReturnValue("","ERROR",targetException.getMessage());
      }
    } catch (Exception e) {
      // Describes the failing call with the instance, the method and the values in one list.
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{objectInstance, methodObject, paramValues}),"InvokeMethodCallback",e);
    }
  }

  /**
   * Resolves the method before calling InvokeMethod so that text never reaches its bare-name
   * branch, which would call getClass on the null instance.
   */
  public static Object InvokeStaticMethod(Object methodObject, YailList paramValues) {
    return InvokeMethod(null, ReflectionHelper.toMethod(methodObject), paramValues);
  }

  /**
   * Same early resolution as InvokeStaticMethod, for the callback variant.
   */
  public static void InvokeStaticMethodCallback(Object methodObject
                                                  , YailList paramValues
                                                  , YailProcedure callback
                                                  , YailProcedure errorCallback) {
    InvokeMethodCallback(null, ReflectionHelper.toMethod(methodObject), paramValues, callback, errorCallback);
  }

  /**
   * Gives blocks a way to pass null, for example as the instance for a static field or method.
   */
  public static Object NULL(){
    return null;
  }

  public static String GetClassName(Object classObject) {
    return ReflectionHelper.toClass(classObject).getName();
  }

  public static String GetClassSimpleName(Object classObject) {
    return ReflectionHelper.toClass(classObject).getSimpleName();
  }

  public static boolean IsInterface(Object classObject) {
    return ReflectionHelper.toClass(classObject).isInterface();
  }

  public static YailList GetInterfaces(Object classObject) {
    return YailList.makeList(ReflectionHelper.toClass(classObject).getInterfaces());
  }

  public static Object GetSuperClass(Object classObject) {
    return ReflectionHelper.toClass(classObject).getSuperclass();
  }

  /**
   * True when the object is an instance of the class or one of its subclasses or implementors; a
   * null object gives false.
   */
  public static boolean IsInstance(Object classObject,Object obj) {
    return ReflectionHelper.toClass(classObject).isInstance(obj);
  }

  /**
   * Null safe: two nulls are equal, one null is not equal to a value, otherwise the first value's
   * equals decides.
   */
  public static boolean IsEqual(Object o1,Object o2) {
    boolean result = false;
    if(o1 == null && o2 == null) {
      result = true;
    } else if(o1 == null || o2 == null) {
      result = false;
    } else{
      result = o1.equals(o2);
    }
    return result;
  }

  /**
   * The primitive byte type, usable in type lists where a primitive parameter is declared.
   */
  public static Object ByteType() {
    return byte.class;
  }

  public static Object ShortType() {
    return short.class;
  }

  public static Object LongType() {
    return long.class;
  }

  public static Object IntType() {
    return int.class;
  }

  public static Object CharType() {
    return char.class;
  }

  public static Object DoubleType() {
    return double.class;
  }

  public static Object FloatType() {
    return float.class;
  }

  /**
   * Unlike the other type helpers this returns a reference type, String.class.
   */
  public static Object StringType() {
    return String.class;
  }

  public static Object BooleanType() {
    return boolean.class;
  }

  public static int GetHashCode(Object obj){
    return obj.hashCode();
  }

  public static Object VoidType() {
    return void.class;
  }

  public static String ToString(Object obj) {
    return obj.toString();
  }

  /**
   * Returns the Android View behind a visible component so its own methods can be reached by
   * reflection.
   */
  public static Object GetVisibleComponentView(AndroidViewComponent component) {
    return component.getView();
  }

  /**
   * Class.newInstance calls the no-argument constructor, which must exist and be accessible.
   */
  public static Object CreateInstance(Object classObject){
    Class realClass = ReflectionHelper.toClass(classObject);
    try {
      return realClass.newInstance();
    } catch (Exception e) {
      throw ReflectionHelper.createError(realClass, "CreateInstance", e);
    }
  }

  /**
   * Values are passed as they are, without FormatList, so each must already match its parameter
   * type; the callback variant converts them.
   */
  public static Object CreateInstanceByConstructor(Object constructor,YailList paramValues){
    constructor = ReflectionHelper.toConstructor(constructor);
    try {
      return ((Constructor) constructor).newInstance(paramValues.toArray());
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{constructor,paramValues}),"CreateInstanceByConstructor",e);
    }
  }

  /**
   * Converts the values through FormatList, then creates the object and passes it to the success
   * procedure.
   */
  public static void CreateInstanceByConstructorCallback(Object constructor,YailList params,YailProcedure successCallback,YailProcedure errorCallback){
    constructor = ReflectionHelper.toConstructor(constructor);
    try {
      Object object = null;
      // Null or empty values call the no-argument form of the constructor.
      if(params == null || params.size() == 0){
        object = ((Constructor) constructor).newInstance();
      } else{
        YailList types = GetConstructorParameterTypes(constructor);
        YailList list = FormatList(params, types);
        object = ((Constructor) constructor).newInstance(list.toArray());
      }
      // newInstance either returns an object or throws, so the success procedure is called on
      // every successful creation.
      if(object != null) {
        successCallback.call(object);
      }
    } catch (InvocationTargetException exception) {
      Throwable targetException = exception.getTargetException();
      if(errorCallback != null){
        errorCallback.call(new Object[]{targetException});
      } else{
        RetValManager.appendReturnValue("","ERROR",targetException.getMessage());
      }
    } catch (Exception e) {
      throw ReflectionHelper.createError(YailList.makeList(new Object[]{constructor,params}),"CreateInstanceByConstructorCallback",e);
    }

  }

  /**
   * Returns a new list of values matched to the types by position, for example 3 for a double
   * parameter becomes 3.0 and the text "42" for an int parameter becomes 42.
   */
  public static YailList FormatList(YailList values, YailList types) {
    // Each value needs exactly one type, so a count mismatch throws before any conversion.
    if(values.size() != types.size()){
      throw new RuntimeException("\u53c2\u6570\u5217\u8868\u548c\u7c7b\u578b\u5217\u8868\u957f\u5ea6\u4e0d\u4e00\u81f4");
    }
    Object[] params = values.toArray();
    Object[] paramTypes = types.toArray();
    for (int i = 0; i < paramTypes.length; i++) {
      // Each type entry must be a Class, such as those from GetMethodParameterTypes.
      Class type = (Class) paramTypes[i];
      // Block numbers arrive as Complex values and can only become double, float, short, byte, int
      // or long; a boxed type such as Integer or Object raises an error.
      if(params[i] instanceof Complex){
        params[i] = NumberConverter.formatNumber((Complex) params[i],type);
      } else if(params[i] instanceof String || params[i] instanceof FString) {
        // Text for a numeric primitive is parsed; text for String stays as it is; text for any
        // other type, including Object, raises an error.
        params[i] = NumberConverter.parseText(params[i].toString(),type);
      }
    }
    return YailList.makeList(params);
  }

  /**
   * Maps a block number or text to one of the six numeric primitive types; both entry points throw
   * for any other target type.
   */
  static class NumberConverter {

    public static double toDouble(Complex complex) {
      return complex.doubleValue();
    }

    public static float toFloat(Complex complex) {
      return complex.floatValue();
    }

    public static short toShort(Complex complex) {
      return complex.shortValue();
    }

    public static byte toByte(Complex complex) {
      return complex.byteValue();
    }

    public static int toInt(Complex complex) {
      return complex.intValue();
    }

    public static long toLong(Complex complex) {
      return complex.longValue();
    }

    /**
     * The value is boxed into the wrapper of the requested primitive, so reflection can unbox it
     * for the call.
     */
    public static Object formatNumber(Complex complex, Type type) {
      Object value;
      if(type.equals(double.class)){
        value = toDouble(complex);
      } else if(type.equals(float.class)) {
        value = toFloat(complex);
      } else if(type.equals(short.class)) {
        value = toShort(complex);
      } else if(type.equals(byte.class)) {
        value = toByte(complex);
      } else if(type.equals(int.class)) {
        value = toInt(complex);
      } else if(type.equals(long.class)) {
        value = toLong(complex);
      } else{
        throw ReflectionHelper.createError(null,"FormatList","\u65e0\u6cd5\u5c06ai\u7684\u6570\u5b57 " + complex + " \u8f6c\u6362\u4e3a " + type + " \u7c7b\u578b");
      }
      return value;
    }

    /**
     * Parse failures such as "3.5" for int throw NumberFormatException, which invoke methods catch
     * and rethrow with context.
     */
    public static Object parseText(String text, Type type) {
      Object value = text;
      if(type.equals(double.class)){
        value = Double.parseDouble(text);
      } else if(type.equals(float.class)) {
        value = Float.parseFloat(text);
      } else if(type.equals(short.class)) {
        value = Short.parseShort(text);
      } else if(type.equals(byte.class)) {
        value = Byte.parseByte(text);
      } else if(type.equals(int.class)) {
        value = Integer.parseInt(text);
      } else if(type.equals(long.class)) {
        value = Long.parseLong(text);
      } else if(!type.equals(String.class)){
        // 如果不是数字也没有文本，则抛错
        throw ReflectionHelper.createError(null,"FormatList","\u65e0\u6cd5\u5c06\u6587\u672c " + text + " \u89e3\u6790\u4e3a " + type + " \u7c7b\u578b");
      }
      return value;
    }

  }

  /**
   * Accepts a list of interfaces given as text or Class objects, or a single interface given as
   * text, Class or an object whose class is used.
   */
  public static Object CreateInstanceFromInterface(Object interfaces,YailList functions) {
    Class [] interfaceClasses;
    // A list is resolved element by element; a name that does not resolve fails the whole
    // creation.
    if(interfaces instanceof YailList) {
      try {
        interfaceClasses = ReflectionHelper.toClassArray((YailList) interfaces);
      } catch (ClassNotFoundException e) {
        throw ReflectionHelper.createError(interfaces,"CreateInterface","\u63a5\u53e3\u5217\u8868\u4e2d\u5b58\u5728\u6587\u672c\u5f62\u5f0f\u7684\u63a5\u53e3\uff0c\u4f46\u662f\u627e\u4e0d\u5230\u8fd9\u4e2a\u63a5\u53e3");
      }
    } else{
      interfaceClasses = new Class[]{ReflectionHelper.toClass(interfaces)};
    }
    return createInterfaceProxy(interfaceClasses,functions);
  }

  /**
   * Builds a name to procedure map from the function list and hands it to the proxy's invocation
   * handler along with the raw list and the interfaces.
   */
  private static Object createInterfaceProxy(Class[] interfaces,YailList functions) {
    HashMap<String, YailProcedure> methodHashtable = new HashMap<>();
    Object[] objects = functions.toArray();
    // 每个元素都要读到，包括最后一个，因此使用objects.length
    for (int i = 0; i < objects.length; i++) {
      // yailList的情况，比如((alert '(测试1)) (alert '(测试2)))这种
      if((objects[i] instanceof YailList || objects[i] instanceof java.util.ArrayList)
            && ((List) objects[i]).size() == 2) {
        // In the pair form the first element is the method name and the second the procedure to
        // run; a repeated name keeps the later procedure.
        Object funcName = ((List) objects[i]).get(0);
        Object funcField = ((List) objects[i]).get(1);
        if((funcName instanceof FString
            || funcName instanceof String)
            && funcField instanceof YailProcedure){
          // Names are stored as plain strings, so FString and String keys are treated alike.
          methodHashtable.put(funcName.toString(), (YailProcedure) funcField);
        } else{
          throw ReflectionHelper.createError(functions, "CreateInstanceFromInterface", "\u521b\u5efa\u63a5\u53e3\u5bf9\u8c61\u5931\u8d25\uff0c\u51fd\u6570\u5217\u8868\u4e0d\u662f\u952e\u503c\u5bf9\u5217\u8868\u3002");
        }
      // 文本和函数紧挨着排列。((text "测试1") (func (alert "1") ))这种
      } else if(objects[i] instanceof String || objects[i] instanceof FString) {
        // In the flat form a name must be followed by a procedure; a name left at the end of the
        // list raises an error.
        if(i + 1 < objects.length && objects[i + 1] instanceof YailProcedure) {
          methodHashtable.put(objects[i].toString(), (YailProcedure) objects[i + 1]);
          // Skips the procedure just consumed, so the loop resumes at the next name.
          i += 1;
        } else{
          throw ReflectionHelper.createError(functions, "CreateInstanceFromInterface", "\u521b\u5efa\u63a5\u53e3\u5bf9\u8c61\u5931\u8d25\uff0c\u51fd\u6570\u5217\u8868\u4e0d\u662f\u952e\u503c\u5bf9\u5217\u8868\u3002");
        }
      } else{
        throw ReflectionHelper.createError(functions, "CreateInstanceFromInterface", "\u521b\u5efa\u63a5\u53e3\u5bf9\u8c61\u5931\u8d25\uff0c\u51fd\u6570\u5217\u8868\u4e0d\u662f\u952e\u503c\u5bf9\u5217\u8868\u3002");
      }
    }
    // Proxy.newProxyInstance requires each interface to be visible from this class loader and all
    // entries to be interfaces, otherwise it throws IllegalArgumentException.
    return Proxy.newProxyInstance(
        JavaReflector.class.getClassLoader()
        , interfaces
        , new CallbackInvocationHandler(methodHashtable, objects, interfaces));
  }

  /**
   * Builds a dictionary from each public static final field's name to its value, for example
   * Integer gives MAX_VALUE mapped to its value.
   */
  public static YailDictionary GetConstantDict(Object classString){
    Object classObject = ReflectionHelper.toClass(classString);
    if (classObject instanceof FString || classObject instanceof String) {
      classObject = GetClassByName(classObject.toString());
    }
    // getFields covers public fields only, including inherited ones, so constants from super types
    // appear as well.
    Field[] fields = ((Class) classObject).getFields();
    YailDictionary map = YailDictionary.makeDictionary();
    for(Field field : fields){
      String modifier = field.toString();
      // Field.toString lists modifiers in a fixed order, so a public static final field always
      // shows those three words together before its type.
      if(modifier.contains("public static final")){
        String key = field.getName();
        try {
          Object o = field.get(null);
          map.put(key, o);
        } catch (IllegalAccessException e) {
          throw ReflectionHelper.createError(YailList.makeList(new Object[]{classObject,field}),"GetConstantDict",e);
        }
      }
    }
    return map;
  }

  /**
   * Produces a Character for char parameters and arrays from text, a number or a Character.
   */
  public static Object BuildChar(Object value) {
    if(value instanceof String){
      // Text yields only its first character.
      value = ((String) value).charAt(0);
    } else if(value instanceof FString) {
      value = BuildChar(((FString) value).toString());
    } else if(value instanceof Integer){
      // A number is taken as a character code, so 65 gives 'A'.
      value = (char) ((Integer) value).intValue();
    } else if(value instanceof Complex) {
      value = (char) ((Complex) value).intValue();
    } else if(!char.class.isInstance(value)) {
      // A primitive Class never reports an object as its instance, so every boxed Character
      // reaches this branch and is returned unchanged in value.
      if(value instanceof Character) {
        value = ((Character) value).charValue();
      } else{
        throw new RuntimeException("\u4e0d\u652f\u6301\u7684\u7c7b\u578b\uff1a" + value);
      }
    }
    return value;
  }

  /**
   * Arrays of every element type report true; a null argument raises a NullPointerException.
   */
  public static boolean Array_IsArray(Object object) {
    return object.getClass().isArray();
  }

  public static int Array_GetLength(Object object) {
    return Array.getLength(object);
  }

  /**
   * Array.get boxes primitive elements, so an int element comes back as an Integer.
   */
  public static Object Array_Get(Object object, int index) {
    return Array.get(object, index);
  }

  public static boolean Array_GetBoolean(Object object, int index) {
    return Array.getBoolean(object, index);
  }

  /**
   * Makes a zero length array only to read its class; for example int with 2 dimensions gives
   * int[][].class. A dimension count of 0 makes Array.newInstance throw.
   */
  public static Object Array_BuildArrayType(Object elementType, int arrayDimensions) {
    Class realClass = ReflectionHelper.toClass(elementType);
    int dimensions[] = new int[arrayDimensions];
    return Array.newInstance(realClass, dimensions).getClass();
  }

  /**
   * Each size must be a block number; for example int with sizes 2 and 3 gives an int[2][3] array.
   */
  public static Object Array_CreateInstanceByDimensions(Object elementType, YailList dimensions ) {
    Class realClass = ReflectionHelper.toClass(elementType);
    Object[] objects = dimensions.toArray();
    int dimensionsInt[] = new int[dimensions.size()];
    for (int i = 0; i < objects.length; i++) {
      // A non-number entry fails this cast with a ClassCastException.
      Complex o = (Complex) objects[i];
      dimensionsInt[i] = NumberConverter.toInt(o);
    }
    return Array.newInstance(realClass, dimensionsInt);
  }

  /**
   * Creates a one dimensional array; elements start as 0, false or null depending on the element
   * type.
   */
  public static Object Array_CreateInstanceByLength(Object elementType, int length) {
    Class realClass = ReflectionHelper.toClass(elementType);
    return Array.newInstance(realClass, length);
  }

  public static byte Array_GetByte(Object object, int index) {
    return Array.getByte(object, index);
  }

  public static short Array_GetShort(Object object, int index) {
    return Array.getShort(object, index);
  }

  public static int Array_GetInt(Object object, int index) {
    return Array.getInt(object, index);
  }

  public static float Array_GetFloat(Object object, int index) {
    return Array.getFloat(object, index);
  }

  public static double Array_GetDouble(Object object, int index) {
    return Array.getDouble(object, index);
  }

  public static long Array_GetLong(Object object, int index) {
    return Array.getLong(object, index);
  }

  public static Object Array_GetChar(Object object, int index) {
    return Array.getChar(object, index);
  }

  /**
   * Expects a Class, not an array instance, and returns its element type, or null when the class
   * is not an array type.
   */
  public static Object Array_GetElementType(Object object) {
    return ((Class) object).getComponentType();
  }

  /**
   * Array.set unboxes for primitive arrays and throws IllegalArgumentException when the value
   * cannot be stored in the element type.
   */
  public static void Array_Set(Object object, int index, Object value) {
    Array.set(object, index, value);
  }

  public static void Array_SetBoolean(Object object, int index, boolean value) {
    Array.setBoolean(object, index, value);
  }

  public static void Array_SetByte(Object object, int index, byte value) {
    Array.setByte(object, index, value);
  }

  public static void Array_SetShort(Object object, int index, short value) {
    Array.setShort(object, index, value);
  }

  public static void Array_SetInt(Object object, int index, int value) {
    Array.setInt(object, index, value);
  }

  public static void Array_SetLong(Object object, int index, long value) {
    Array.setLong(object, index, value);
  }

  public static void Array_SetFloat(Object object, int index, float value) {
    Array.setFloat(object, index, value);
  }

  public static void Array_SetDouble(Object object, int index, double value) {
    Array.setDouble(object, index, value);
  }

  /**
   * Converts text or a number to a Character first, so blocks can pass "a" or 97.
   */
  public static void Array_SetChar(Object object,int index,Object value) {
    value = BuildChar(value);
    Array.setChar(object,index,(Character) value);
  }

  /**
   * The cast needs an array of references; a primitive array such as int[] cannot be cast to
   * Object[].
   */
  public static YailList Array_Array2List(Object object) {
    return YailList.makeList((Object[]) object);
  }

  public static Object Array_List2Array(YailList list) {
    return list.toArray();
  }

  /**
   * Holds one procedure set per form event and runs each registered procedure when the form calls
   * the matching hook.
   */
  static class LifecycleListener implements OnClearListener, OnCreateOptionsMenuListener, OnDestroyListener, OnNewIntentListener,
      OnOptionsItemSelectedListener, OnPauseListener, OnResumeListener, OnStopListener, OnInitializeListener {
    /**
     * Sets keep a procedure that is registered twice from running twice on one event.
     */
    private final Set<YailProcedure> stopProcedures;
    private final Set<YailProcedure> clearProcedures;
    private final Set<YailProcedure> newIntentProcedures;
    private final Set<YailProcedure> resumeProcedures;
    private final Set<YailProcedure> pauseProcedures;
    private final Set<YailProcedure> destroyProcedures;
    private final Set<YailProcedure> initializeProcedures;
    private final Set<YailProcedure> createOptionsMenuProcedures;
    private final Set<YailProcedure> optionsItemSelectedProcedures;

    private LifecycleListener() {
      stopProcedures = Sets.newHashSet();
      clearProcedures = Sets.newHashSet();
      newIntentProcedures = Sets.newHashSet();
      resumeProcedures = Sets.newHashSet();
      pauseProcedures = Sets.newHashSet();
      destroyProcedures = Sets.newHashSet();
      initializeProcedures = Sets.newHashSet();
      createOptionsMenuProcedures = Sets.newHashSet();
      optionsItemSelectedProcedures = Sets.newHashSet();
    }

    @Override
    public void onClear() {
      for (YailProcedure procedure : clearProcedures) {
        procedure.call();
      }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
      // The menu is passed so procedures can add items to it.
      for (YailProcedure procedure : createOptionsMenuProcedures) {
        procedure.call(menu);
      }
    }

    @Override
    public void onDestroy() {
      for (YailProcedure procedure : destroyProcedures) {
        procedure.call();
      }
    }

    @Override
    public void onInitialize() {
      for (YailProcedure procedure : initializeProcedures) {
        procedure.call();
      }
    }

    @Override
    public void onNewIntent(Intent intent) {
      for (YailProcedure procedure : newIntentProcedures) {
        procedure.call(intent);
      }
    }

    /**
     * Procedures are called with no arguments, so they do not receive the selected item; each must
     * return a boolean.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      boolean chosen = false;
      for (YailProcedure procedure : optionsItemSelectedProcedures) {
        // Stops at the first procedure returning true and reports the item as handled; later
        // procedures do not run.
        if ((Boolean) procedure.call()) {
          chosen = true;
          break;
        }
      }
      return chosen;
    }

    @Override
    public void onPause() {
      for (YailProcedure procedure : pauseProcedures) {
        procedure.call();
      }
    }

    @Override
    public void onResume() {
      for (YailProcedure procedure : resumeProcedures) {
        procedure.call();
      }
    }

    @Override
    public void onStop() {
      for (YailProcedure procedure : stopProcedures) {
        procedure.call();
      }
    }
  }


  /**
   * 将上下文对象返回
   * @return  Object
   */
  public Object GetContext() {
    // Returns the application context, not the form, so it lives as long as the application.
    return form.getApplicationContext();
  }

  /**
   * 将Form对象返回
   * @return  Object
   */
  public Object GetForm() {
    return form;
  }

  /**
  将SDK_INT返回
   */
  public static int SDK_INT() {
    // API level of the running device, for choosing among calls that differ by platform level.
    return Build.VERSION.SDK_INT;
  }

  /**
   * 是否是AICompanion环境
   * @return boolean
   */
  public boolean IsAICompanion() {
    // True when running inside the companion that live-loads the project rather than in a built
    // app.
    return form.isRepl();
  }


  /** 注册生命周期事件:* */
  public void RegisterForOnClear(YailProcedure function) {
    // Adds to the set run by onClear; registering one procedure twice has no extra effect.
    lifecycleListener.clearProcedures.add(function);
  }

  public void RegisterForOnCreateOptionsMenu(YailProcedure function) {
    lifecycleListener.createOptionsMenuProcedures.add(function);
  }

  public void RegisterForOnDestroy(YailProcedure function) {
    lifecycleListener.destroyProcedures.add(function);
  }

  public void RegisterForOnInitialize(YailProcedure function) {
    lifecycleListener.initializeProcedures.add(function);
  }

  public void RegisterForOnNewIntent(YailProcedure function) {
    lifecycleListener.newIntentProcedures.add(function);
  }

  public void RegisterForOnOptionsItemSelected(YailProcedure function) {
    lifecycleListener.optionsItemSelectedProcedures.add(function);
  }

  public void RegisterForOnPause(YailProcedure function) {
    lifecycleListener.pauseProcedures.add(function);
  }

  public void RegisterForOnResume(YailProcedure function) {
    lifecycleListener.resumeProcedures.add(function);
  }

  public void RegisterForOnStop(YailProcedure function) {
    lifecycleListener.stopProcedures.add(function);
  }

  /** 注销生命周期事件:* */
  public void UnregisterForOnClear(YailProcedure function) {
    // Removing a procedure that was never registered does nothing.
    lifecycleListener.clearProcedures.remove(function);
  }

  public void UnregisterForOnCreateOptionsMenu(YailProcedure function) {
    lifecycleListener.createOptionsMenuProcedures.remove(function);
  }

  public void UnregisterForOnDestroy(YailProcedure function) {
    lifecycleListener.destroyProcedures.remove(function);
  }

  public void UnregisterForOnInitialize(YailProcedure function) {
    lifecycleListener.initializeProcedures.remove(function);
  }

  public void UnregisterForOnNewIntent(YailProcedure function) {
    lifecycleListener.newIntentProcedures.remove(function);
  }

  public void UnregisterForOnOptionsItemSelected(YailProcedure function) {
    lifecycleListener.optionsItemSelectedProcedures.remove(function);
  }

  public void UnregisterForOnPause(YailProcedure function) {
    lifecycleListener.pauseProcedures.remove(function);
  }

  public void UnregisterForOnResume(YailProcedure function) {
    lifecycleListener.resumeProcedures.remove(function);
  }

  public void UnregisterForOnStop(YailProcedure function) {
    lifecycleListener.stopProcedures.remove(function);
  }

}
