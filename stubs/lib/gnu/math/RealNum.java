/* Stand-in for Kawa's gnu.math.RealNum (Kawa with this API is not served here). */
package gnu.math;

/** A real number. */
public abstract class RealNum extends Complex {
}
