/* Stand-in for Kawa's gnu.math.IntNum (Kawa with this API is not served here). */
package gnu.math;

import java.math.BigInteger;

/** An exact integer of any size. ival holds its low 32 bits. */
public class IntNum extends RatNum {
  private final BigInteger value;
  public final int ival;

  private IntNum(BigInteger value) {
    this.value = value;
    this.ival = value.intValue();
  }

  public static IntNum make(int value) {
    return new IntNum(BigInteger.valueOf(value));
  }

  public static IntNum make(long value) {
    return new IntNum(BigInteger.valueOf(value));
  }

  public static IntNum make(BigInteger value) {
    return new IntNum(value);
  }

  /** Two's complement words, low word first: only the last word carries the sign. */
  public static IntNum make(int[] words) {
    BigInteger result = BigInteger.valueOf(words[words.length - 1]);
    for (int i = words.length - 2; i >= 0; i--) {
      result = result.shiftLeft(32).or(BigInteger.valueOf(words[i] & 0xffffffffL));
    }
    return new IntNum(result);
  }

  public BigInteger bigIntegerValue() {
    return value;
  }

  @Override
  public int intValue() {
    return value.intValue();
  }

  @Override
  public long longValue() {
    return value.longValue();
  }

  @Override
  public float floatValue() {
    return value.floatValue();
  }

  @Override
  public double doubleValue() {
    return value.doubleValue();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof IntNum && value.equals(((IntNum) other).value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return value.toString();
  }
}
