/*
 * Checks QQConnect while IsQQInstalled is false and no session exists, along with its own input
 * checks. Also checks how EspSmartConfig reacts to WiFi, location and its progress dialog. Phone
 * state is set with Session's wifi and location actions. Platform callbacks are simulated by
 * calling resultReturned and DeviceConnected directly on the component objects, and results are
 * read from the log.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** QQConnect on the sign-in stand-in, EspSmartConfig on the ESPTouch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QQConnectEspTest {
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
  }

  @Test
  public void qqAnswersEveryCallWithoutASession() {
    // Every call runs even when an earlier one fails: queries return defaults, actions report
    // error events, and a call that throws is logged by run as a failed action.
    session.run("add QQConnect qq").run("call qq IsQQInstalled").run("call qq IsSessionValid").run("call qq AccessToken")
        .run("call qq LoadSession").run("call qq Login all").run("call qq Reauth all").run("call qq GetUnionid")
        .run("call qq QQShareDefault t http://x s \"\" app true").run("call qq QzoneShareImageText t http://x s [http://i]")
        .run("call qq RequestAsync get_user_info [[a 1] [b 2]] GET").run("call qq BuildRequestUrl get_user_info");
    // The four query results must be logged on consecutive lines in this order.
    assertTrue(session.logged("qq.IsQQInstalled -> false\nqq.IsSessionValid -> false\nqq.AccessToken -> *nothing*\nqq.LoadSession -> {}"));
    assertTrue(session.logged("event qq.LoginError[QQ未安装, -6, login：手机上没有QQ]"));
    assertTrue(session.logged("event qq.LoginError[QQ未安装, -6, reAuth：手机上没有QQ]"));
    assertTrue(session.logged("event qq.GotUnionidError[未登录, -1, 应用 222222 没有QQ会话]"));
    // Each share error is followed by its call's own result line, which ties the error to the call
    // that raised it.
    assertTrue(session.logged("event qq.ShareError[QQ未安装, -6, shareToQQ：手机上没有QQ]\nqq.QQShareDefault"));
    assertTrue(session.logged("event qq.ShareError[QQ未安装, -6, shareToQQ：手机上没有QQ]\nqq.QzoneShareImageText"));
    assertTrue(session.logged("event qq.RequestAsyncError["));
    assertTrue(session.logged("action failed: java.lang.RuntimeException: 当前会话不可用"));
  }

  @Test
  public void qqChecksItsOwnInput() {
    // A blank APP_ID is refused and the earlier value kept, while a valid one replaces it.
    session.run("add QQConnect qq").run("set qq APP_ID \" \"").run("get qq APP_ID").run("set qq APP_ID 12345")
        .run("get qq APP_ID").run("call qq InitSessionCache notjson");
    assertTrue(session.logged("qq.APP_ID = 222222\nqq.APP_ID = 12345"));
    assertTrue(session.logged("JSON格式有误！"));
    // Results of the login and share requests reach their listeners (QQ's results cannot be read: cancelled).
    QQConnect qq = (QQConnect) session.component("qq");
    qq.resultReturned(11101, -1, null);
    qq.resultReturned(10103, -1, null);
    // idle runs the main looper so events posted by the two callbacks are handled before the
    // checks.
    session.idle();
    assertTrue(session.logged("event qq.LoginCancel[]"));
    assertTrue(session.logged("event qq.ShareCancel[]"));
  }

  @Test
  public void smartConfigReportsWifiAndBroadcasts() {
    // Order matters: broadcasting before any WiFi fails, 2437 MHz counts as 2.4 GHz while 5180 MHz
    // does not, and broadcasting with location off fails again.
    session.run("add EspSmartConfig esp").run("call esp StartBroadcastOnce pw true")
        .run("wifi Home 18:fe:34:a1:b2:c3 2437").run("call esp GetConnectedWiFiInfo").run("call esp Is2gWiFiConnected")
        .run("wifi Office 00:11:22:33:44:55 5180").run("call esp Is2gWiFiConnected")
        .run("location off").run("call esp StartBroadcastOnce pw true").run("location on");
    assertTrue(session.logged("event esp.OnError[-1, 当前设备未连接 WiFi]"));
    assertTrue(session.logged("event esp.NetworkStatusChanged[]"));
    // The match stops at the BSSID, so the rest of the list is left open.
    assertTrue(session.logged("esp.GetConnectedWiFiInfo -> (Home 18:fe:34:a1:b2:c3 "));
    assertTrue(session.logged("esp.Is2gWiFiConnected -> true"));
    assertTrue(session.logged("esp.Is2gWiFiConnected -> false"));
    assertTrue(session.logged("event esp.OnError[-1, 当前设备未开启定位服务]"));
    // With WiFi and location on, broadcasting starts and shows a progress dialog.
    session.run("call esp StartBroadcastOnce pw true");
    ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertEquals("正在发送配网广播", shadowOf(progress).getTitle());
    session.run("button 取消");
    assertTrue(session.logged("event esp.BroadcastingCanceled[]"));
    // Without the dialog, a broadcast that nothing answers ends in ConfigureFailed.
    session.run("set esp ShowProgressDialog false").run("call esp StartBroadcasting Home 18:fe:34:a1:b2:c3 pw 1 false")
        .run("await ConfigureFailed");
    assertTrue(session.logged("event esp.ConfigureFailed[]"));
    ((EspSmartConfig) session.component("esp")).DeviceConnected("192.168.1.9", " 18fe34a1b2c3 ");
    // DeviceConnected was given a padded BSSID without colons; the event shows it trimmed and
    // split into colon-separated pairs.
    assertTrue(session.logged("event esp.DeviceConnected[192.168.1.9, 18:fe:34:a1:b2:c3]"));
  }
}
