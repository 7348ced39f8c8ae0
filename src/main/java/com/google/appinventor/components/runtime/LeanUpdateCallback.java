package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailProcedure;

import org.json.JSONException;

/**
 * Receives the objects the query matched, then updates each of them with the saved data in one
 * batch; onSuccess gets the batch's answer.
 */
class LeanUpdateCallback extends LeanInsertCallback {
  final String saveData;

  LeanUpdateCallback(LeanStorage storage, YailProcedure onError, String saveData, YailProcedure onSuccess) {
    super(storage, onError, onSuccess);
    this.saveData = saveData;
  }

  @Override
  public void onSuccess(String response) {
    try {
      LeanDeleteCallback.sendBatch(this, "PUT", response, new org.json.JSONObject(saveData));
    } catch (JSONException e) {
      onError("数据不是合法的 JSON 对象：" + saveData);
    }
  }
}
