/* Stand-in for Kawa's gnu.lists.Consumer (Kawa with this API is not served here). */
package gnu.lists;

/** Receives the values a computation writes out. */
public interface Consumer {
  void writeObject(Object value);
}
