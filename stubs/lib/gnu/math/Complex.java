/* Stand-in for Kawa's gnu.math.Complex (Kawa with this API is not served here). */
package gnu.math;

/** The top of the numeric tower the code names: Complex > RealNum > RatNum > IntNum, and DFloNum. */
public abstract class Complex extends Number {
}
