/* Stand-in for Kawa's gnu.lists.VoidConsumer (Kawa with this API is not served here). */
package gnu.lists;

/** A Consumer that drops everything written to it. */
public class VoidConsumer implements Consumer {
  public static final VoidConsumer instance = new VoidConsumer();

  @Override
  public void writeObject(Object value) {
  }
}
