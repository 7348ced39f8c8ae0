/* Stand-in for Kawa's gnu.mapping.Symbol (Kawa with this API is not served here). */
package gnu.mapping;

/** A named symbol. Symbols are compared by identity; SimpleSymbol interns them by name. */
public class Symbol {
  protected final String name;

  public Symbol(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
