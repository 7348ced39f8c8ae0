/* Stand-in for Kawa's gnu.mapping.Values (Kawa with this API is not served here). */
package gnu.mapping;

import gnu.lists.Consumer;

/** Multiple values; the empty one is what a call that returns nothing gives. */
public class Values {
  public static final Values empty = new Values();

  public static void writeValues(Object value, Consumer out) {
    if (value != empty) {
      out.writeObject(value);
    }
  }

  @Override
  public String toString() {
    return "";
  }
}
