/*
 * Starts the Session's lean-server on a free port with app id app1 and key key1, and points a
 * LeanStorage component at it for table Student. Insert, select, update and delete run in
 * sequence, each reporting through a success or a failure procedure. The condition, update and
 * CSV/JSON builders are also checked on their own, including their error messages. The session is
 * closed after each test.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo.Session;

/** LeanStorage against the LeanCloud-style server stand-in, and its builders. */
@RunWith(RobolectricTestRunner.class)
public class LeanStorageTest {
  private Session session;
  private LeanStorage storage;

  @Before
  public void start() throws IOException {
    int port = MqttClientTest.freePort();
    session = Session.start(new PrintStream(new ByteArrayOutputStream()));
    session.run("lean-server " + port + " app1 key1").run("add LeanStorage db")
        .run("call db Init http://127.0.0.1:" + port + " app1 key1 Student");
    storage = (LeanStorage) session.component("db");
  }

  @After
  public void stop() {
    session.close();
  }

  /** What the action printed once its procedure (or proc:failed) was called. */
  private String after(String action, String procedure) throws InterruptedException {
    // Remembering the log length first lets await and substring look only at output from this one
    // action.
    int from = session.log.length();
    // Every action gets the named success procedure plus proc:failed, so the returned text shows
    // which of the two ran.
    session.run(action + " proc:" + procedure + " proc:failed");
    session.await(from, "procedure ");
    return session.log.substring(from);
  }

  @Test
  public void insertsSelectsUpdatesAndDeletes() throws InterruptedException {
    assertTrue(after("call db Insert \"[{\\\"name\\\":\\\"Li Lei\\\",\\\"age\\\":21},{\\\"name\\\":\\\"Han Mei\\\",\\\"age\\\":19}]\"",
        "inserted").contains("procedure inserted[[{\"success\":{\"objectId\":"));
    // Only Li Lei, aged 21, passes age > 20, and nobody is named Nobody.
    String older = storage.ConditionJsonBuilder("age > 20 or name is \"Nobody\"");
    // -age sorts descending, and the 1 is the start record, which may not be below 1.
    assertTrue(after("call db Select name,age " + quoted(older) + " -age 1 10", "found")
        .contains("procedure found[[{\"name\":\"Li Lei\",\"age\":21}]]"));
    String change = storage.UpdateJsonBuilder("age + 2 name is Lily");
    // Li Lei's age rises from 21 to 23 and the name becomes Lily.
    after("call db Update \"{\\\"name\\\":\\\"Li Lei\\\"}\" " + quoted(change), "updated");
    assertTrue(after("call db Select name,age \"\" age 1 10", "all")
        .contains("procedure all[[{\"name\":\"Han Mei\",\"age\":19},{\"name\":\"Lily\",\"age\":23}]]"));
    // This removes Han Mei, the only record under 20.
    after("call db Delete \"{\\\"age\\\":{\\\"$lt\\\":20}}\"", "deleted");
    assertTrue(after("call db Select name \"\" \"\" 1 10", "left").contains("procedure left[[{\"name\":\"Lily\"}]]"));
    session.run("call db Init " + storage.baseUrl + " app1 wrong Student");
    // With the wrong key the server answers 401, so proc:failed runs instead.
    assertTrue(after("call db Select \"\" \"\" \"\" 1 10", "x").contains("procedure failed[{\"code\":401"));
  }

  private static String quoted(String json) {
    // Escaping the inner quotes keeps the JSON a single quoted command argument.
    return "\"" + json.replace("\"", "\\\"") + "\"";
  }

  @Test
  public void buildersFollowTheirRules() {
    // Conditions combine left to right: the or pair is grouped first, and then joined with c by
    // and.
    assertEquals("{\"$and\":[{\"$or\":[{\"a\":{\"$gte\":1}},{\"b\":\"x y\"}]},{\"c\":{\"$in\":[1,2]}}]}",
        storage.ConditionJsonBuilder("a >= 1 or b is \"x y\" AND c in [1,2]"));
    assertEquals("{\"d\":{\"$lt\":{\"__type\":\"Date\",\"iso\":\"2020-01-01\"}}}", storage.ConditionJsonBuilder("d before 2020-01-01"));
    assertEquals("{}", storage.ConditionJsonBuilder("  "));
    // A condition is three tokens, and each further one adds a connector and three more, so valid
    // counts are 3, 7, 11 and so on; "a = 1 or" has 4.
    assertTrue(Session.errorOf(() -> storage.ConditionJsonBuilder("a = 1 or")).contains("4的倍数+3"));
    assertTrue(Session.errorOf(() -> storage.ConditionJsonBuilder("a ~ 1")).contains("未知的比较符：~"));
    assertTrue(Session.errorOf(() -> storage.ConditionJsonBuilder("a = 1 xor b = 2")).contains("未知的逻辑操作符：xor"));
    assertTrue(Session.errorOf(() -> storage.ConditionJsonBuilder("a is \"open")).contains("引号"));
    // A backslash escapes only the character after it.
    assertEquals("{\"$and\":[{\"a\":{\"$regex\":\"x\\d\"}},{\"b\":\"c\"}]}",
        storage.ConditionJsonBuilder("a like \"x\\d\" and b is \"c\""));
    assertEquals("{\"n\":{\"__op\":\"Decrement\",\"amount\":3},\"l\":{\"__op\":\"Remove\",\"objects\":[1]}}",
        storage.UpdateJsonBuilder("n -= 3 l remove [1]"));
    // Updates come in triples of field, operator and value, and "a +" has only 2 tokens.
    assertTrue(Session.errorOf(() -> storage.UpdateJsonBuilder("a +")).contains("3的倍数"));
    assertTrue(Session.errorOf(() -> storage.UpdateJsonBuilder("a * 2")).contains("未知的操作符：*"));
    // Numeric cells become JSON numbers, and text keeps its spaces.
    assertEquals("[{\"name\":\"a\",\"age\":1},{\"name\":\"b c\",\"age\":-2.5}]", storage.CsvTable2JsonArray("name,age\na,1\nb c,-2.5"));
    // Every CSV cell is quoted, numbers included.
    assertEquals("\"name\",\"age\"\n\"a\",\"1\"", storage.JsonArray2CsvTable("[{\"name\":\"a\",\"age\":1}]"));
    assertTrue(Session.errorOf(() -> storage.Select("", "", "", 0, 10, null, null)).contains("起始记录不能小于 1"));
  }
}
