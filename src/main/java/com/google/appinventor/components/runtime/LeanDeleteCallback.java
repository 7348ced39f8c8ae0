package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailProcedure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the objects the query matched, then deletes each of them in one batch; onSuccess gets
 * the batch's answer.
 */
class LeanDeleteCallback extends LeanInsertCallback {
  LeanDeleteCallback(LeanStorage storage, YailProcedure onError, YailProcedure onSuccess) {
    super(storage, onError, onSuccess);
  }

  @Override
  public void onSuccess(String response) {
    sendBatch(this, "DELETE", response, null);
  }

  /** One request per object of the query's results, by objectId, with the body if given. */
  static void sendBatch(LeanInsertCallback callback, String method, String queryResponse, JSONObject body) {
    LeanStorage storage = callback.storage;
    try {
      JSONArray results = new JSONObject(queryResponse).getJSONArray("results");
      JSONArray requests = new JSONArray();
      for (int i = 0; i < results.length(); i++) {
        JSONObject request = new JSONObject();
        request.put("method", method);
        request.put("path", "/" + storage.apiVersion + "/classes/" + storage.className + "/"
            + results.getJSONObject(i).getString("objectId"));
        if (body != null) {
          request.put("body", body);
        }
        requests.put(request);
      }
      LeanStorage.HttpUtils.request("POST", storage.baseUrl + "/" + storage.apiVersion + "/batch",
          storage.headers, new JSONObject().put("requests", requests).toString(),
          new LeanInsertCallback(storage, callback.onError, callback.onSuccess));
    } catch (JSONException e) {
      callback.onError(queryResponse);
    }
  }
}
