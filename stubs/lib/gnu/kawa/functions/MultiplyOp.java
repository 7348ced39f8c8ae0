/* Stand-in for Kawa's gnu.kawa.functions.MultiplyOp (Kawa with this API is not served here). */
package gnu.kawa.functions;

import gnu.mapping.Procedure;

/** The procedure '*' of Scheme's arithmetic: exact while every factor is an IntNum, inexact (DFloNum) otherwise. */
public class MultiplyOp {
  public static final Procedure $St = kawa.standard.Scheme.$St;
}
