/* Stand-in for Kawa's gnu.lists.Sequence (Kawa with this API is not served here). */
package gnu.lists;

/** An ordered sequence of values. */
public interface Sequence<E> extends java.util.List<E> {
}
