/* Stand-in for Kawa's gnu.mapping.Environment (Kawa with this API is not served here). */
package gnu.mapping;

import java.util.HashMap;
import java.util.Map;

/** Bindings of symbols to values under a name. */
public class Environment {
  private final String name;
  private final Map<Symbol, Object> bindings = new HashMap<>();

  private Environment(String name) {
    this.name = name;
  }

  public static Environment make(String name) {
    return new Environment(name);
  }

  public synchronized void put(Symbol key, Object value) {
    bindings.put(key, value);
  }

  public synchronized Object get(Symbol key) {
    if (!bindings.containsKey(key)) {
      throw new RuntimeException("unbound location " + key);
    }
    return bindings.get(key);
  }

  public synchronized boolean isBound(Symbol key) {
    return bindings.containsKey(key);
  }

  @Override
  public String toString() {
    return "#<environment " + name + ">";
  }
}
