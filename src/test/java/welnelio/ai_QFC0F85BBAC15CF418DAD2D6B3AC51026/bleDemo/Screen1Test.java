/*
 * Tests the Bluetooth LE screen end to end through Session: simulated peripherals are declared,
 * scanned, picked and connected. Sending as text, as hex and on a timer is then checked, along
 * with receiving, disconnecting from either side and error alerts. The checks look at the widgets,
 * the message lines and the peripheral. Widgets are Screen1 fields reached by their own names, and
 * lines() lists the lines in 消息 with their ARGB colours. connect() is the shared route to the
 * connected state.
 */
package welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.google.appinventor.components.runtime.AndroidViewComponent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth LE screen used from the start, with a peripheral nearby. */
@RunWith(RobolectricTestRunner.class)
public class Screen1Test {
  private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
  private Session session;
  private Screen1 screen;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    screen = session.screen;
  }

  /**
   * pick is 1-based, so entry 1 is the only peripheral; later actions chain on the returned
   * session.
   */
  private Session connect() {
    return session.run("device " + ADDRESS + " Thermo").run("click 扫描").run("advertise")
        .run("pick 列表显示框1 1").run("click 连接");
  }

  /**
   * Reads the caption shown by a button or label.
   */
  private static String text(AndroidViewComponent component) {
    return ((TextView) component.getView()).getText().toString();
  }

  private List<String> lines() {
    return session.lines();
  }

  @Test
  public void startsInScanMode() {
    assertEquals("Bluetooth LE", screen.getTitle());
    assertTrue(screen.getActionBar().isShowing());
    assertEquals("开始扫描", text(screen.扫描));
    assertEquals("连接设备", text(screen.连接));
    assertFalse(screen.连接.getView().isEnabled());
    assertFalse(screen.列表显示框1.Visible());
    assertFalse(screen.发送布局.Visible());
    assertFalse(screen.消息.Visible());
    // Built from two words, the colour still reaches the setter as the ARGB int 0xFFEFEFEF.
    assertEquals(0xFFEFEFEF, ((ColorDrawable) screen.要发的消息.getView().getBackground()).getColor());
  }

  @Test
  public void scanListsDevicesUntilStopped() {
    session.run("device " + ADDRESS + " Thermo").run("device AA:BB:CC:DD:EE:02 Lamp").run("click 扫描");
    assertEquals("停止扫描", text(screen.扫描));
    assertTrue(screen.列表显示框1.Visible());
    session.run("advertise");
    android.widget.ListView list = (android.widget.ListView) screen.列表显示框1.getView();
    assertEquals(2, list.getCount());
    // Entries read address, name and signal strength; -60 is the value Session's advertise action
    // sends.
    assertEquals(ADDRESS + " Thermo -60", list.getItemAtPosition(0));
    session.run("click 扫描");
    assertEquals("开始扫描", text(screen.扫描));
    assertFalse(screen.列表显示框1.Visible());
  }

  @Test
  public void connectShowsTheSendScreen() {
    // Picking a device enables 连接 before any connection is made.
    session.run("device " + ADDRESS + " Thermo").run("click 扫描").run("advertise").run("pick 列表显示框1 1");
    assertTrue(screen.连接.getView().isEnabled());
    session.run("click 连接");
    assertEquals("断开连接", text(screen.连接));
    assertFalse(screen.扫描.Visible());
    assertFalse(screen.列表显示框1.Visible());
    assertTrue(screen.发送布局.Visible());
    assertTrue(screen.消息.Visible());
    // There is only one line so far: the connect line, in #FFFF0000.
    assertEquals("[连接Thermo #FFFF0000]", lines().toString());
    assertEquals("已连接！", ShadowToast.getTextOfLatestToast());
    // The latest dialog is no longer showing once the screen is connected.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertTrue(session.device(ADDRESS).notifyText("registered"));
  }

  @Test
  public void connectThatNeverCompletesFails() {
    // silent makes the peripheral ignore connections, watch logs BluetoothLE1's unhandled events,
    // and wait 10000 advances the clock until the attempt gives up.
    session.run("device " + ADDRESS + " Thermo").run("silent " + ADDRESS).run("click 扫描").run("advertise")
        .run("pick 列表显示框1 1").run("watch BluetoothLE1").run("click 连接").run("wait 10000");
    assertTrue(session.logged("event BluetoothLE1.ConnectionFailed[连接超时]"));
    assertEquals("连接设备", text(screen.连接));
  }

  @Test
  public void sendsText() {
    connect().run("type 要发的消息 hello").run("click 发送");
    assertEquals("hello", session.device(ADDRESS).received());
    // Index 1 is the line after the connect line; sent data is coloured #FF0000FF.
    assertEquals("发送数据：hello #FF0000FF", lines().get(1));
  }

  @Test
  public void sendsHex() {
    connect().run("check 十六").run("type 要发的消息 AB").run("click 发送");
    // In hex mode the characters' codes are sent in hex: 'A' is 0x41 and 'B' is 0x42, giving 4142.
    assertEquals("4142", session.device(ADDRESS).received());
    assertEquals("发送数据：4142 #FF0000FF", lines().get(1));
  }

  @Test
  public void logsReceivedText() {
    connect().run("notify hi there");
    assertEquals("收到数据：hi there #FF000000", lines().get(1));
  }

  @Test
  public void sendsOnATimer() {
    connect().run("click 定时发送");
    // Without an interval the timer does not start, and a toast asks for one.
    assertEquals("请填写间隔时间（秒）！", ShadowToast.getTextOfLatestToast());
    session.run("type 间隔时间 2.5").run("click 定时发送").run("answer ping");
    assertEquals("停止定时发送", text(screen.定时发送));
    // At 2400 ms of a 2.5 s interval nothing has been sent; 200 ms later the first send, due at
    // 2500 ms, is logged.
    session.run("wait 2400");
    assertEquals(1, lines().size());
    session.run("wait 200");
    assertEquals("发送数据：ping #FF0000FF", lines().get(1));
    // After the timer is stopped, five more seconds add no line.
    session.run("click 定时发送").run("wait 5000");
    assertEquals("开始定时发送", text(screen.定时发送));
    assertEquals(2, lines().size());
  }

  @Test
  public void disconnectsFromEitherSide() {
    connect().run("click 连接");
    assertEquals("断开连接 #FFFF0000", lines().get(1));
    assertEquals("连接已断开！", ShadowToast.getTextOfLatestToast());
    assertEquals("连接设备", text(screen.连接));
    // 连接 is disabled again until a device is picked.
    assertFalse(screen.连接.getView().isEnabled());
    assertTrue(screen.扫描.Visible());
    assertFalse(screen.发送布局.Visible());
    // The scan button still reads 停止扫描 (connecting stops the scan but keeps the label): two clicks scan again.
    session.run("click 扫描").run("click 扫描").run("advertise").run("pick 列表显示框1 1").run("click 连接")
        .run("type 间隔时间 1").run("click 定时发送").run("answer ping").run("drop");
    // drop ends the link from the peripheral side and leaves the same lines as a disconnect from
    // the screen.
    assertEquals("[连接Thermo #FFFF0000, 断开连接 #FFFF0000, 连接Thermo #FFFF0000, 断开连接 #FFFF0000]", lines().toString());
    assertFalse(screen.消息.Visible());
    // Timed sending stops with the link.
    assertEquals("开始定时发送", text(screen.定时发送));
  }

  @Test
  public void handlerErrorIsShownAndTheAppGoesOn() {
    // 'abc' is not a valid interval, so the handler's error is shown in an alert instead of
    // stopping the app.
    connect().run("type 间隔时间 abc").run("click 定时发送").run("answer ping");
    ShadowAlertDialog alert = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    assertEquals("参数错误：*", alert.getTitle());
    assertEquals("知道了", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText());
    // After the alert is dismissed, sending still works over the same link.
    session.run("button 知道了").run("type 要发的消息 still").run("click 发送");
    assertEquals("still", session.device(ADDRESS).received());
  }

  @Test
  public void otherErrorsAreTitledRunError() {
    // Called directly with a plain exception; the alert's message is the exception's message.
    screen.processException(new IllegalStateException("boom"));
    ShadowAlertDialog alert = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    assertEquals("运行错误", alert.getTitle());
    assertEquals("boom", alert.getMessage());
  }
}
