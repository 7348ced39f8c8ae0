/* Stand-in for Kawa's kawa.lib.lists (Kawa with this API is not served here). */
package kawa.lib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.lists.Pair;

/** cons, reverse and the car/cdr family. */
public class lists extends ModuleBody {
  private static final lists $instance = new lists();
  public static final ModuleMethod car = new ModuleMethod($instance, 1, "car", 4097);
  public static final ModuleMethod cdr = new ModuleMethod($instance, 2, "cdr", 4097);
  public static final ModuleMethod cadr = new ModuleMethod($instance, 3, "cadr", 4097);
  public static final ModuleMethod caddr = new ModuleMethod($instance, 4, "caddr", 4097);
  public static final ModuleMethod cadddr = new ModuleMethod($instance, 5, "cadddr", 4097);

  public static Pair cons(Object car, Object cdr) {
    return new Pair(car, cdr);
  }

  public static LList reverse(LList list) {
    LList reversed = LList.Empty;
    for (Object rest = list; rest instanceof Pair; rest = ((Pair) rest).getCdr()) {
      reversed = new Pair(((Pair) rest).getCar(), reversed);
    }
    return reversed;
  }

  @Override
  public Object applyN(ModuleMethod method, Object[] args) throws Throwable {
    // cdr (selector 2) takes one cdr; car, cadr, caddr and cadddr take selector - 2 cdrs, then
    // the car.
    Object value = args[0];
    int cdrs = method.selector == 2 ? 1 : method.selector - 2;
    for (int i = 0; i < cdrs; i++) {
      value = ((Pair) value).getCdr();
    }
    return method.selector == 2 ? value : ((Pair) value).getCar();
  }
}
