/* Stand-in for Kawa's gnu.lists.PairWithPosition (Kawa with this API is not served here). */
package gnu.lists;

/** A Pair read from a source file; this stand-in keeps no position, as nothing reads it back. */
public class PairWithPosition extends Pair {
  private PairWithPosition(Object car, Object cdr) {
    super(car, cdr);
  }

  public static PairWithPosition make(Object car, Object cdr, String fileName, int position) {
    return new PairWithPosition(car, cdr);
  }
}
