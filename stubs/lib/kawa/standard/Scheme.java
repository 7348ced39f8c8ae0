/* Stand-in for Kawa's kawa.standard.Scheme (Kawa with this API is not served here). */
package kawa.standard;

import gnu.expr.Language;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.math.DFloNum;
import gnu.math.IntNum;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.IntPredicate;

/**
 * The Scheme language: its evaluator starts with the procedures of kawa.lib and of this class
 * (arithmetic, comparisons, not, eq?, equal?, number->string, string->number, apply).
 */
public class Scheme extends Language {
  private static Scheme instance;

  /** (apply proc arg ... list): the last argument is a list spread into the call. */
  public static final Procedure apply = new Procedure() {
    @Override
    public Object applyN(Object[] args) throws Throwable {
      List<Object> spread = new ArrayList<>(Arrays.asList(args).subList(1, args.length - 1));
      spread.addAll((LList) args[args.length - 1]);
      return ((Procedure) args[0]).applyN(spread.toArray());
    }
  };

  /** (proc arg ...): applies the first argument to the rest. */
  public static final Procedure applyToArgs = new Procedure() {
    @Override
    public Object applyN(Object[] args) throws Throwable {
      return ((Procedure) args[0]).applyN(Arrays.copyOfRange(args, 1, args.length));
    }
  };

  /** + - * /: exact while every operand is an IntNum (a quotient only when it is whole), else inexact (DFloNum). */
  public static final Procedure $Pl = arithmetic('+');
  public static final Procedure $Mn = arithmetic('-');
  public static final Procedure $St = arithmetic('*');
  public static final Procedure $Sl = arithmetic('/');

  /** = < > <= >=: whether the order holds between each argument and the next. */
  public static final Procedure $Eq = comparison(order -> order == 0);
  public static final Procedure $Ls = comparison(order -> order < 0);
  public static final Procedure $Gr = comparison(order -> order > 0);
  public static final Procedure $Ls$Eq = comparison(order -> order <= 0);
  public static final Procedure $Gr$Eq = comparison(order -> order >= 0);

  private Scheme() {
    try {
      bindModule(kawa.lib.lists.class);
      bindModule(kawa.lib.strings.class);
      bindModule(Scheme.class);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  public static synchronized Scheme getInstance() {
    if (instance == null) {
      instance = new Scheme();
    }
    return instance;
  }

  public static Scheme getInstance(String name) {
    return getInstance();
  }

  private static Procedure arithmetic(final char operation) {
    return new Procedure() {
      @Override
      public Object applyN(Object[] args) {
        // With one argument - negates and / inverts; with more, they start from the first.
        boolean fromFirst = args.length > 1 && (operation == '-' || operation == '/');
        Number result = fromFirst ? (Number) args[0] : IntNum.make(operation == '+' || operation == '-' ? 0 : 1);
        for (int i = fromFirst ? 1 : 0; i < args.length; i++) {
          result = combine(operation, result, (Number) args[i]);
        }
        return result;
      }
    };
  }

  private static Number combine(char operation, Number a, Number b) {
    if (a instanceof IntNum && b instanceof IntNum) {
      BigInteger x = ((IntNum) a).bigIntegerValue();
      BigInteger y = ((IntNum) b).bigIntegerValue();
      switch (operation) {
        case '+': return IntNum.make(x.add(y));
        case '-': return IntNum.make(x.subtract(y));
        case '*': return IntNum.make(x.multiply(y));
        default:
          if (x.remainder(y).signum() == 0) {
            return IntNum.make(x.divide(y));
          }
      }
    }
    double x = a.doubleValue();
    double y = b.doubleValue();
    return new DFloNum(operation == '+' ? x + y : operation == '-' ? x - y : operation == '*' ? x * y : x / y);
  }

  private static Procedure comparison(final IntPredicate holds) {
    return new Procedure() {
      @Override
      public Object applyN(Object[] args) {
        for (int i = 1; i < args.length; i++) {
          Number a = (Number) args[i - 1];
          Number b = (Number) args[i];
          int order = a instanceof IntNum && b instanceof IntNum
              ? ((IntNum) a).bigIntegerValue().compareTo(((IntNum) b).bigIntegerValue())
              : Double.compare(a.doubleValue(), b.doubleValue());
          if (!holds.test(order)) {
            return Boolean.FALSE;
          }
        }
        return Boolean.TRUE;
      }
    };
  }

  public static Object not(Object value) {
    return Boolean.valueOf(value == Boolean.FALSE);
  }

  public static Object eq$Qu(Object a, Object b) {
    return Boolean.valueOf(a == b);
  }

  /** Strings are equal by their text, lists by their elements, numbers of the same kind by value. */
  public static Object equal$Qu(Object a, Object b) {
    return Boolean.valueOf(a instanceof CharSequence && b instanceof CharSequence
        ? a.toString().equals(b.toString()) : Objects.equals(a, b));
  }

  public static String number$Mn$Grstring(Number number) {
    return number.toString();
  }

  /** The number the text reads as, else #f. */
  public static Object string$Mn$Grnumber(CharSequence text) {
    Object value = atom(text.toString().trim());
    return value instanceof Number ? value : Boolean.FALSE;
  }
}
