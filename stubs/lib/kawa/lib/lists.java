/* Stand-in for Kawa's kawa.lib.lists (Kawa with this API is not served here). */
package kawa.lib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.math.IntNum;

/** cons, list, length, null?, append, reverse and the car/cdr family. */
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

  public static LList list(Object... items) {
    return LList.makeList(items, 0);
  }

  public static IntNum length(LList list) {
    return IntNum.make(list.size());
  }

  public static Object null$Qu(Object value) {
    return Boolean.valueOf(value == LList.Empty);
  }

  /** (append list ... last): the elements of each list, then the last argument, which the result shares. */
  public static Object append(Object... parts) {
    Object result = parts.length == 0 ? LList.Empty : parts[parts.length - 1];
    for (int i = parts.length - 2; i >= 0; i--) {
      Object[] items = ((LList) parts[i]).toArray();
      for (int j = items.length - 1; j >= 0; j--) {
        result = new Pair(items[j], result);
      }
    }
    return result;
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
