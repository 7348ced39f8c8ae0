/* Stand-in for Kawa's gnu.lists.LList (Kawa with this API is not served here). */
package gnu.lists;

import java.util.AbstractList;

/** A Scheme list: LList.Empty or a chain of Pairs. It is also a java.util.List of its elements. */
public class LList extends AbstractList<Object> implements Sequence<Object> {
  public static final LList Empty = new LList();

  LList() {
  }

  @Override
  public int size() {
    int count = 0;
    for (Object rest = this; rest instanceof Pair; rest = ((Pair) rest).getCdr()) {
      count++;
    }
    return count;
  }

  @Override
  public Object get(int index) {
    Object rest = this;
    for (int i = 0; i < index && rest instanceof Pair; i++) {
      rest = ((Pair) rest).getCdr();
    }
    if (index < 0 || !(rest instanceof Pair)) {
      throw new IndexOutOfBoundsException("index " + index);
    }
    return ((Pair) rest).getCar();
  }

  /** Positions count the elements stepped over; 0 is the start and also what nextPos gives past the end. */
  public int startPos() {
    return 0;
  }

  public int nextPos(int position) {
    return position < size() ? position + 1 : 0;
  }

  public Object getPosPrevious(int position) {
    return get(position - 1);
  }

  public static Pair list1(Object a) {
    return new Pair(a, Empty);
  }

  public static Pair list2(Object a, Object b) {
    return new Pair(a, list1(b));
  }

  public static Pair list3(Object a, Object b, Object c) {
    return new Pair(a, list2(b, c));
  }

  public static Pair list4(Object a, Object b, Object c, Object d) {
    return new Pair(a, list3(b, c, d));
  }

  public static LList makeList(Object[] values, int offset) {
    LList list = Empty;
    for (int i = values.length - 1; i >= offset; i--) {
      list = new Pair(values[i], list);
    }
    return list;
  }

  public static LList reverseInPlace(Object list) {
    LList reversed = Empty;
    while (list instanceof Pair) {
      Pair pair = (Pair) list;
      list = pair.getCdr();
      pair.setCdr(reversed);
      reversed = pair;
    }
    return reversed;
  }

  @Override
  public String toString() {
    StringBuilder out = new StringBuilder("(");
    Object rest = this;
    String separator = "";
    while (rest instanceof Pair) {
      out.append(separator).append(((Pair) rest).getCar());
      separator = " ";
      rest = ((Pair) rest).getCdr();
    }
    if (rest != Empty) {
      out.append(" . ").append(rest);
    }
    return out.append(')').toString();
  }
}
