/* Stand-in for Kawa's gnu.expr.ModuleInfo (Kawa with this API is not served here). */
package gnu.expr;

import java.util.concurrent.ConcurrentHashMap;

/** Registry of module instances by class name; require finds registered instances first. */
public class ModuleInfo {
  private static final ConcurrentHashMap<String, Object> instances = new ConcurrentHashMap<>();

  public static void register(Object module) {
    instances.put(module.getClass().getName(), module);
  }

  public static Object find(String className) {
    return instances.get(className);
  }
}
