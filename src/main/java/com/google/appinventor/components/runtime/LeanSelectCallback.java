/*
 * Unwraps a query answer: only its "results" array, as JSON text, goes on to the inherited
 * onSuccess. An answer that isn't JSON or lacks that array goes whole to onError.
 */
package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailProcedure;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the objects a query found (a JSON array) to onSuccess.
 */
class LeanSelectCallback extends LeanInsertCallback {
  LeanSelectCallback(LeanStorage storage, YailProcedure onError, YailProcedure onSuccess) {
    super(storage, onError, onSuccess);
  }

  @Override
  public void onSuccess(String response) {
    try {
      super.onSuccess(new JSONObject(response).getJSONArray("results").toString());
    } catch (JSONException e) {
      onError(response);
    }
  }
}
