package com.google.appinventor.components.runtime.util;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.SimpleSymbol;
import java.util.List;

/**
 * The blocks' list: a Kawa list headed by the symbol *list*. size, toArray and the get methods
 * count the elements after the header.
 */
public class YailList extends Pair {
  public static final SimpleSymbol YAIL_HEADER =
      (SimpleSymbol) new SimpleSymbol("*list*").readResolve();

  public YailList() {
    super(YAIL_HEADER, LList.Empty);
  }

  public YailList(Object cdr) {
    super(YAIL_HEADER, cdr);
  }

  public static YailList makeEmptyList() {
    return new YailList();
  }

  public static YailList makeList(Object[] objects) {
    return new YailList(LList.makeList(objects, 0));
  }

  public static YailList makeList(List<?> values) {
    return makeList(values.toArray());
  }

  @Override
  public int size() {
    return super.size() - 1;
  }

  @Override
  public Object[] toArray() {
    return ((LList) getCdr()).toArray();
  }

  public String[] toStringArray() {
    Object[] objects = toArray();
    String[] strings = new String[objects.length];
    for (int i = 0; i < objects.length; i++) {
      strings[i] = String.valueOf(objects[i]);
    }
    return strings;
  }

  /** Element index (0-based) of the list's elements, the header not counted; so the iterator too. */
  @Override
  public Object get(int index) {
    return super.get(index + 1);
  }

  public Object getObject(int index) {
    return get(index);
  }

  public String getString(int index) {
    return getObject(index).toString();
  }

  @Override
  public String toString() {
    return getCdr().toString();
  }
}
