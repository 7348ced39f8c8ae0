/*
 * Queues JSON records of returned values and errors in one shared array. Both appenders are
 * synchronized on the class, so concurrent threads add whole entries.
 */
package com.google.appinventor.components.runtime.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the results and errors that blocks report outside of an event.
 */
public final class RetValManager {
  private static JSONArray pending = new JSONArray();

  private RetValManager() {
  }

  public static synchronized void appendReturnValue(String blockId, String status, String message) {
    try {
      // A record has type "return" plus the block id, status and value. Error records carry only a
      // type and a value.
      pending.put(new JSONObject().put("type", "return").put("blockid", blockId)
          .put("status", status).put("value", message));
    } catch (JSONException e) {
      // The checked JSON exception is rethrown as an unchecked one, so callers need no throws
      // clause.
      throw new IllegalStateException(e);
    }
  }

  public static synchronized void sendError(String error) {
    try {
      pending.put(new JSONObject().put("type", "error").put("value", error));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
