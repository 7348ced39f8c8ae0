/* Stand-in for Kawa's gnu.math.RatNum (Kawa with this API is not served here). */
package gnu.math;

/** An exact rational number; the only kind made here is IntNum. */
public abstract class RatNum extends RealNum {
}
