/*
 * Drives the MqttClient component, bound as mq, through Session text actions against an MQTT
 * broker that Session runs on a free loopback port. Setup starts the broker and points ServerUri
 * at it, and teardown stops it through Session.close. Connection and message events arrive later,
 * so each test awaits an event's text before it asserts, and every assertion searches the session
 * log.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** MqttClient against a Moquette broker on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MqttClientTest {
  private Session session;
  private int port;

  /**
   * Binding port 0 lets the OS choose a free port, which is released on return and stays free only
   * until something else binds it; OwnersTest reuses this helper.
   */
  static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @Before
  public void start() throws IOException {
    port = freePort();
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    session.run("mqtt-broker " + port).run("add MqttClient mq").run("set mq ServerUri tcp://127.0.0.1:" + port);
  }

  @After
  public void stop() {
    session.close();
  }

  @Test
  public void publishesAndReceivesOnTwoTopics() {
    // Each await returns once its text appears anywhere in the log; a trailing '[' matches the
    // event whatever its arguments.
    session.run("call mq Connect").run("await Connected").run("call mq Subscribe room/a 1").run("await Subscribed[room/a")
        .run("call mq Subscribe room/b 0").run("await Subscribed[room/b")
        .run("call mq Publish room/a hello false 1").run("await MessageReceived[room/a, hello]")
        .run("call mq Publish room/b world false 0").run("await MessageReceived[room/b, world]")
        .run("call mq Unsubscribe room/a").run("await Unsubscribed[room/a]")
        .run("call mq Publish room/a again false 0").run("await MessageSent[room/a, again]")
        .run("call mq Disconnect");
    assertTrue(session.logged("event mq.MessageSent[room/b, world]"));
    // After Unsubscribe, a publish to room/a is still sent but is no longer delivered back.
    assertFalse(session.logged("MessageReceived[room/a, again]"));
    assertTrue(session.logged("event mq.ConnectionLost[]"));
  }

  @Test
  public void reportsWhatItCannotDo() throws IOException {
    // Subscribe before any connection, Connect with no network, Connect once the network is back,
    // Connect while connected and Publish to an empty topic each produce one of the OnError events
    // below.
    session.run("call mq Subscribe room/a 0").run("network off").run("call mq Connect").run("network on")
        .run("call mq Connect").run("await Connected").run("call mq Connect").run("call mq Publish \"\" x false 0");
    assertTrue(session.logged("event mq.OnError[-1, 未连接]"));
    assertTrue(session.logged("event mq.OnError[-1, 设备未连接网络]"));
    assertTrue(session.logged("event mq.OnError[-1, 已连接]"));
    assertTrue(session.logged("event mq.OnError[-3, 主题不能为空]"));
    // The broker is stopped while mq is connected, so the loss comes from the server side.
    session.run("mqtt-broker stop").run("await ConnectionLost[");
    assertTrue(session.logged("event mq.ConnectionLost[Connection lost]"));
    // A freshly freed port has no listener, so this Connect fails with code -2, but only some time
    // later, hence the await.
    session.run("set mq ServerUri tcp://127.0.0.1:" + freePort()).run("call mq Connect").run("await OnError[-2");
    assertTrue(session.logged("event mq.OnError[-2, 连接失败："));
  }

  @Test
  public void clearingTheFormEndsTheConnection() {
    session.run("call mq Connect").run("await Connected");
    session.screen.clear();
    session.run("call mq IsConnected");
    assertTrue(session.logged("mq.IsConnected -> false"));
    assertFalse(session.logged("ConnectionLost"));
  }
}
