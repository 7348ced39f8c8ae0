/* Stand-in for Kawa's gnu.mapping.SimpleSymbol (Kawa with this API is not served here). */
package gnu.mapping;

import java.util.concurrent.ConcurrentHashMap;

/** A symbol without a namespace. readResolve gives the one interned symbol of each name. */
public class SimpleSymbol extends Symbol {
  private static final ConcurrentHashMap<String, SimpleSymbol> table = new ConcurrentHashMap<>();

  public SimpleSymbol(String name) {
    super(name);
  }

  public Object readResolve() {
    SimpleSymbol interned = table.putIfAbsent(name, this);
    return interned == null ? this : interned;
  }
}
