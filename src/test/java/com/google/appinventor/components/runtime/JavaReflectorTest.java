/*
 * Exercises JavaReflector through the Session. It covers building objects from constructor and
 * method patterns, interface proxies backed by procedures, static fields and methods, method
 * filters, error callbacks, direct errors from its static helpers, and lifecycle registration. It
 * also evaluates Scheme through JavaBridge and SchemePlay, whose definitions persist across calls
 * and which can set component properties.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.appinventor.components.runtime.util.YailList;
import com.google.appinventor.components.runtime.util.YailProcedure;

import gnu.mapping.Procedure;
import gnu.math.IntNum;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** JavaReflector, JavaBridge and SchemePlay on the running form, and their errors. */
@RunWith(RobolectricTestRunner.class)
public class JavaReflectorTest {
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    session.run("add JavaReflector jr");
  }

  @Test
  public void buildsAndUsesJavaObjects() {
    // Bound as @byText, this procedure compares the text of its two arguments and returns a Scheme
    // integer, as a Comparator's compare needs.
    session.name("byText", new YailProcedure(new Procedure() {
      @Override
      public Object applyN(Object[] args) {
        return IntNum.make(args[0].toString().compareTo(args[1].toString()));
      }
    }));
    // @it refers to the previous result. A pattern in angle brackets gives the parameter types
    // before the class or method name.
    session.run("call jr GetConstructorByPattern \"<java.lang.String>java.lang.StringBuilder\"")
        .run("call jr CreateInstanceByConstructor @it [abc]")
        .run("call jr InvokeMethod @it \"<java.lang.String>java.lang.StringBuilder.append\" [def]")
        .run("call jr InvokeMethod @it toString []")
        .run("call jr GetStaticFieldValueByClass Integer MAX_VALUE")
        .run("call jr CreateInstanceFromInterface java.lang.Runnable [run proc:ran]")
        .run("call jr InvokeMethod @it run []")
        .run("call jr CreateInstanceFromInterface java.lang.Runnable [[run proc:nested]]")
        .run("call jr InvokeMethod @it run []")
        .run("call jr CreateInstanceFromInterface com.google.appinventor.components.runtime.OnPauseListener [onPause proc:own]")
        .run("call jr InvokeMethod @it onPause []")
        .run("call jr CreateInstanceFromInterface java.util.Comparator [[compare @byText] [equals proc:same]]")
        .run("call jr InvokeStaticMethod \"<java.util.Collection,java.util.Comparator>java.util.Collections.max\" [[fig apple pear] @it]")
        .run("call jr GetHashCode \"A\"")
        .run("call jr GetClassByName java.lang.Integer")
        .run("call jr AsSubclass java.lang.Number @it")
        .run("call jr GetMethodsWithFilter android.util.Pair proc:all=true");
    // append returns the same builder, logged as abcdef, and toString gives abcdef again, hence
    // two identical lines.
    assertTrue(session.logged("jr.InvokeMethod -> abcdef\njr.InvokeMethod -> abcdef\n"));
    assertTrue(session.logged("jr.GetStaticFieldValueByClass -> 2147483647"));
    assertTrue(session.logged("procedure ran[]"));
    assertTrue(session.logged("procedure nested[]"));
    assertTrue(session.logged("procedure own[]"));
    assertTrue(session.logged("jr.InvokeStaticMethod -> pear\njr.GetHashCode -> 65\n"));
    assertTrue(session.logged("jr.AsSubclass -> class java.lang.Integer"));
    // The filtered methods include those inherited from Object. The next check shows the filter
    // procedure was never given a private method.
    assertTrue(session.logged("java.lang.Object.getClass()"));
    assertFalse(session.logged("procedure all[private"));
  }

  @Test
  public void failingCallsReachTheErrorCallback() {
    // parseInt of "12" reaches the ok procedure with 12. parseInt of abc reaches the error
    // procedure with the exception text.
    session.run("call jr InvokeStaticMethodCallback \"<java.lang.String>java.lang.Integer.parseInt\" [\"12\"] proc:ok proc:err")
        .run("call jr InvokeStaticMethodCallback \"<java.lang.String>java.lang.Integer.parseInt\" [abc] proc:ok proc:err");
    assertTrue(session.logged("procedure ok[12]"));
    assertTrue(session.logged("procedure err[java.lang.NumberFormatException: For input string: \"abc\"]"));
  }

  @Test
  public void rejectsWhatItCannotUse() {
    assertTrue(Session.errorOf(() -> JavaReflector.ImportClass("no.such.Klass")).contains("no.such.Klass"));
    // Importing Integer under the name String is refused.
    assertTrue(Session.errorOf(() -> JavaReflector.ImportClassAs("String", Integer.class)).contains("导入异常"));
    YailList types = YailList.makeList(new Object[] {int.class});
    // Two values against one type are refused as a length mismatch, while a single value converts:
    // "7" as int gives 7.
    assertTrue(Session.errorOf(() -> JavaReflector.FormatList(YailList.makeList(new Object[] {"1", "2"}), types)).contains("长度不一致"));
    assertEquals(7, JavaReflector.FormatList(YailList.makeList(new Object[] {"7"}), types).getObject(0));
    assertTrue(Session.errorOf(() -> JavaReflector.FormatList(YailList.makeList(new Object[] {"7"}),
        YailList.makeList(new Object[] {Object.class}))).contains("无法将文本 7"));
    // BuildChar refuses a fractional number such as 2.5.
    assertTrue(Session.errorOf(() -> JavaReflector.BuildChar(2.5)).contains("不支持的类型"));
  }

  @Test
  public void lifecycleProceduresRunUntilUnregistered() {
    session.run("call jr RegisterForOnPause proc:paused");
    session.controller.pause().resume();
    session.run("call jr UnregisterForOnPause proc:paused");
    session.controller.pause().resume();
    // There are two pause cycles but only the first is registered, so the procedure runs once.
    assertEquals(1, session.log.toString().split("procedure paused", -1).length - 1);
  }

  @Test
  public void evaluatesSchemeWithTheRuntime() {
    session.run("add JavaBridge jb").run("add SchemePlay sp")
        .run("call jb Scheme \"(string-append \\\"0x\\\" (math-convert-dec-hex 255))\"")
        .run("call sp SchemeEval \"(define n 3) (if (string=? \\\"a\\\" \\\"a\\\") (* n 5) 0)\"")
        .run("call sp SchemeEval \"(define (square x) (* x x)) (let ((a (square n))) (list a (- a 10)))\"")
        .run("call jb Scheme \"(set-and-coerce-property! '扫描 'Text \\\"from scheme\\\" 'text)\"");
    assertTrue(session.logged("jb.Scheme -> 0xFF"));
    assertTrue(session.logged("sp.SchemeEval -> 15"));
    assertTrue(session.logged("sp.SchemeEval -> (9 -1)"));
    // The Scheme call set the Text of the screen's component 扫描.
    assertEquals("from scheme", session.screen.扫描.Text());
  }
}
