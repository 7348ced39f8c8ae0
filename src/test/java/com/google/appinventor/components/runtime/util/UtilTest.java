/*
 * Unit checks of StringUtil's conversions and regex helpers, MathUtil's evaluator, and the
 * protocols TLSSocketFactory enables on a wrapped socket.
 */
package com.google.appinventor.components.runtime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.appinventor.components.runtime.errors.YailRuntimeError;

import gnu.lists.LList;
import gnu.math.IntNum;

import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** StringUtil, MathUtil and TLSSocketFactory. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
  /**
   * Passes only on a YailRuntimeError with this error type; other exceptions propagate and fail
   * the test, and a normal return fails with 'no error'.
   */
  private static void assertFails(Runnable call) {
    try {
      call.run();
      fail("no error");
    } catch (YailRuntimeError expected) {
      assertEquals("列表转文本出错", expected.getErrorType());
    }
  }

  @Test
  public void stringUtilConvertsAndMatches() {
    assertEquals("aGVsbG8=", StringUtil.base64Encode("hello"));
    assertEquals("hello", StringUtil.base64Decode("aGVsbG8="));
    YailList bytes = StringUtil.toBytesList("中A", "UTF-8");
    // Bytes print as signed Java bytes: the Chinese character's three UTF-8 bytes are negative and
    // 'A' is 65.
    assertEquals("(-28 -72 -83 65)", bytes.toString());
    assertEquals("中A", StringUtil.fromBytesList(bytes, "UTF-8"));
    // 321 does not fit in a byte; only its low eight bits survive, 321 - 256 = 65, which is 'A'.
    assertEquals("A", StringUtil.fromBytesList(YailList.makeList(new Object[] {IntNum.make(321)}), "UTF-8"));
    assertEquals("", StringUtil.fromBytesList(new YailList(LList.Empty), "UTF-8"));
    assertFails(() -> StringUtil.fromBytesList(YailList.makeList(new Object[] {"x"}), "UTF-8"));
    assertFails(() -> StringUtil.toBytesList("a", "NO-SUCH-CHARSET"));
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", StringUtil.sha256("abc"));
    // Each pair is a 1-based start and an exclusive end: 'bc' at 0-based [1, 3) and [3, 5) gives
    // (2 4) and (4 6).
    assertEquals("((2 4) (4 6))", StringUtil.matchesIndexList("abcbc", "bc").toString());
    assertEquals("(bc bc)", StringUtil.matchesList("abcbc", "b.").toString());
    // \1 takes the list's first item; \3 has no item and stays as written.
    assertEquals("a and \\3", StringUtil.replaceList("\\1 and \\3", YailList.makeList(new Object[] {"a", "b"})));
  }

  @Test
  public void mathUtilEvaluatesWithPrecedence() {
    // Trace: 4 - 1 = 3, 3 ^ 2 = 9, 3 * 9 = 27, 2 + 27 = 29.
    assertEquals(29.0, MathUtil.eval("2 + 3 * (4 - 1) ^ 2"), 0);
    // Division is real division, not integer division.
    assertEquals(-0.5, MathUtil.eval("-1 / 2"), 0);
    try {
      MathUtil.eval("2 +");
      fail();
    } catch (IllegalArgumentException expected) {
      // a number is missing
    }
  }

  @Test
  public void tlsSocketFactoryEnablesOnlyTls12And11() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        Socket plain = new Socket(java.net.InetAddress.getLoopbackAddress(), server.getLocalPort())) {
      TLSSocketFactory factory = new TLSSocketFactory(SSLContext.getDefault().getSocketFactory());
      // A layered socket over an already-connected plain socket, so the enabled protocols can be
      // read without a handshake.
      SSLSocket socket = (SSLSocket) factory.createSocket(plain, "localhost", server.getLocalPort(), true);
      // The two protocols replace the delegate's (TLSv1.3 among them); a JDK may refuse 1.1.
      java.util.List<String> enabled = java.util.Arrays.asList(socket.getEnabledProtocols());
      assertEquals("TLSv1.2", enabled.get(0));
      // subList trims the expected list to the actual size, which accepts either [TLSv1.2] or
      // [TLSv1.2, TLSv1.1], in that order.
      assertEquals(java.util.List.of("TLSv1.2", "TLSv1.1").subList(0, enabled.size()), enabled);
    }
  }
}
