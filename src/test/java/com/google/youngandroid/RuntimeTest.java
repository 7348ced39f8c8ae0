package com.google.youngandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.appinventor.components.runtime.errors.YailRuntimeError;

import gnu.kawa.functions.MultiplyOp;
import gnu.lists.LList;
import gnu.mapping.SimpleSymbol;
import gnu.math.IntNum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coercions and primitives Screen1's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
  private static final SimpleSymbol TEXT = (SimpleSymbol) new SimpleSymbol("text").readResolve();
  private static final SimpleSymbol NUMBER = (SimpleSymbol) new SimpleSymbol("number").readResolve();

  private static Object call(Object primitive, LList args, LList types, String name) throws Throwable {
    return runtime.callYailPrimitive(primitive, args, types, name);
  }

  private static YailRuntimeError failure(Object primitive, LList args, LList types) throws Throwable {
    try {
      call(primitive, args, types, "segment");
    } catch (YailRuntimeError e) {
      return e;
    }
    fail("no error");
    return null;
  }

  @Test
  public void convertsDecimalToUpperCaseHex() throws Throwable {
    assertEquals("41", call(runtime.math$Mnconvert$Mndec$Mnhex, LList.list1(IntNum.make(65)), LList.list1(TEXT), "hex"));
    assertEquals("FF", call(runtime.math$Mnconvert$Mndec$Mnhex, LList.list1("255"), LList.list1(TEXT), "hex"));
    try {
      call(runtime.math$Mnconvert$Mndec$Mnhex, LList.list1("2.5"), LList.list1(TEXT), "hex");
      fail();
    } catch (YailRuntimeError expected) {
      assertEquals("参数错误", expected.getErrorType());
    }
  }

  @Test
  public void segmentStaysInsideTheText() throws Throwable {
    LList types = LList.list3(TEXT, NUMBER, NUMBER);
    assertEquals("AA:BB:CC:DD:EE:01",
        call(runtime.string$Mnsubstring, LList.list3("AA:BB:CC:DD:EE:01 Thermo", IntNum.make(1), IntNum.make(17)), types, "segment"));
    assertEquals("文本操作无效", failure(runtime.string$Mnsubstring, LList.list3("Thermo", IntNum.make(1), IntNum.make(17)), types).getErrorType());
    assertEquals("文本操作无效", failure(runtime.string$Mnsubstring, LList.list3("Thermo", IntNum.make(0), IntNum.make(1)), types).getErrorType());
  }

  @Test
  public void secondsTimesThousandFloorToAnExactInteger() throws Throwable {
    LList numbers = LList.list2(NUMBER, NUMBER);
    Object product = call(MultiplyOp.$St, LList.list2("2.5", IntNum.make(1000)), numbers, "*");
    assertEquals(IntNum.make(2500), call(runtime.yail$Mnfloor, LList.list1(product), LList.list1(NUMBER), "floor"));
    Object small = call(MultiplyOp.$St, LList.list2("0.0015", IntNum.make(1000)), numbers, "*");
    assertEquals(IntNum.make(1), call(runtime.yail$Mnfloor, LList.list1(small), LList.list1(NUMBER), "floor"));
  }

  @Test
  public void coercionFailureNamesThePrimitive() throws Throwable {
    try {
      call(MultiplyOp.$St, LList.list2("abc", IntNum.make(1000)), LList.list2(NUMBER, NUMBER), "*");
      fail();
    } catch (YailRuntimeError expected) {
      assertEquals("参数错误：*", expected.getErrorType());
      assertTrue(expected.getMessage().contains("abc"));
    }
  }

  @Test
  public void emptyTextAndSanitizedData() throws Throwable {
    assertSame(Boolean.TRUE, call(runtime.string$Mnempty$Qu, LList.list1(""), LList.list1(TEXT), "is text empty?"));
    assertEquals(IntNum.make(7), runtime.sanitizeComponentData(7));
    assertEquals("(a 7)", runtime.sanitizeComponentData(new Object[] {"a", 7L}).toString());
  }
}
