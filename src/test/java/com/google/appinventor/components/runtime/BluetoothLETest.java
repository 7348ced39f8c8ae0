/*
 * Connects Screen1's BluetoothLE1 to a device registered through Session commands. It checks that
 * queued GATT writes reach the device one per main-looper task, in the order they were queued, and
 * that the advertising state follows start and stop.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** GATT operations run in order, one at a time; advertising is reported once started. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLETest {
  private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
  private Session session;

  @Before
  public void start() {
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
  }

  @Test
  public void writesRunOneAtATimeInOrder() {
    // The device command registers a peripheral at ADDRESS named Thermo. The commands after it
    // scan, pick list entry 1 and connect.
    session.run("device " + ADDRESS + " Thermo").run("click 扫描").run("advertise").run("pick 列表显示框1 1")
        .run("click 连接");
    // A list of two strings queues two writes, and the single string a third.
    session.screen.BluetoothLE1.WriteStringsWithResponse("6E400001-B5A3-F393-E0A9-E50E24DCCA9E",
        "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", false,
        com.google.appinventor.components.runtime.util.YailList.makeList(new Object[] {"one", "two"}));
    session.screen.BluetoothLE1.WriteStringsWithResponse("6E400001-B5A3-F393-E0A9-E50E24DCCA9E",
        "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", false, "three");
    // Only the first write goes out at once. Each later write waits for the one before it, which
    // here takes one main-looper task.
    assertEquals("one", session.device(ADDRESS).received());
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertEquals("two", session.device(ADDRESS).received());
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertEquals("three", session.device(ADDRESS).received());
    session.idle();
    // Each entry is a screen line with its colour: one connect line, then one send line per write,
    // in order.
    assertEquals("[连接Thermo #FFFF0000, 发送数据：one #FF0000FF, 发送数据：two #FF0000FF, 发送数据：three #FF0000FF]",
        session.lines().toString());
  }

  @Test
  public void advertisingIsReportedOnceStarted() {
    session.run("call BluetoothLE1 StartAdvertising hello 0000FEAA-0000-1000-8000-00805F9B34FB")
        .run("call BluetoothLE1 IsAdvertising")
        .run("call BluetoothLE1 StopAdvertising").run("call BluetoothLE1 IsAdvertising");
    // The expected text starts mid-line, without the component prefix of the first IsAdvertising
    // line.
    assertTrue(session.logged("IsAdvertising -> true\nBluetoothLE1.StopAdvertising -> \nBluetoothLE1.IsAdvertising -> false"));
  }
}
