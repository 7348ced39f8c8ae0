/* Stand-in for Kawa's kawa.standard.require (Kawa with this API is not served here). */
package kawa.standard;

import gnu.expr.ModuleInfo;

/** Finds a module by class name: a registered instance, else one made and registered now. */
public class require {
  public static synchronized Object find(String className) {
    Object module = ModuleInfo.find(className);
    if (module == null) {
      try {
        module = Class.forName(className).getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("cannot load module " + className, e);
      }
      ModuleInfo.register(module);
    }
    return module;
  }
}
