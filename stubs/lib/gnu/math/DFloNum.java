/* Stand-in for Kawa's gnu.math.DFloNum (Kawa with this API is not served here). */
package gnu.math;

/** An inexact real held in a double. */
public class DFloNum extends RealNum {
  private final double value;

  public DFloNum(double value) {
    this.value = value;
  }

  @Override
  public int intValue() {
    return (int) value;
  }

  @Override
  public long longValue() {
    return (long) value;
  }

  @Override
  public float floatValue() {
    return (float) value;
  }

  @Override
  public double doubleValue() {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof DFloNum && Double.compare(value, ((DFloNum) other).value) == 0;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(value);
  }

  @Override
  public String toString() {
    return Double.toString(value);
  }
}
