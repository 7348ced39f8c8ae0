/* Stand-in for Kawa's gnu.kawa.functions.MultiplyOp (Kawa with this API is not served here). */
package gnu.kawa.functions;

import gnu.mapping.Procedure;
import gnu.math.DFloNum;
import gnu.math.IntNum;

/** The procedure '*': exact while every factor is an IntNum, inexact (DFloNum) otherwise. */
public class MultiplyOp {
  public static final Procedure $St = new Procedure() {
    @Override
    public Object applyN(Object[] args) {
      IntNum exact = IntNum.make(1);
      double inexact = 1;
      boolean isExact = true;
      for (Object arg : args) {
        Number factor = (Number) arg;
        if (isExact && factor instanceof IntNum) {
          exact = IntNum.make(exact.bigIntegerValue().multiply(((IntNum) factor).bigIntegerValue()));
        } else {
          inexact = (isExact ? exact.doubleValue() : inexact) * factor.doubleValue();
          isExact = false;
        }
      }
      return isExact ? exact : new DFloNum(inexact);
    }
  };
}
