/*
 * Opens a connection to the url, sets the method, copies each header and writes the body when
 * there is one. It then reads the answer and calls onSuccess or onError.
 */
package com.google.appinventor.components.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one HTTP request (run off the UI thread): the callback's onSuccess gets the response body,
 * onError the body of a refused request (status 400 and above) or what went wrong.
 */
class HttpRequestTask implements Runnable {
  final String url;
  final String method;
  final Map headers;
  final String body;
  final LeanStorage.HttpUtils.StringCallback callback;

  HttpRequestTask(String url, String method, Map headers, String body, LeanStorage.HttpUtils.StringCallback callback) {
    this.url = url;
    this.method = method;
    this.headers = headers;
    this.body = body;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod(method);
      for (Object name : headers.keySet()) {
        // Keys go through toString and values through String.valueOf, so a null value is sent as
        // the text null.
        connection.setRequestProperty(name.toString(), String.valueOf(headers.get(name)));
      }
      if (body != null) {
        // setDoOutput must come before getOutputStream. The body goes out as UTF-8, and the stream
        // is closed before the status is read.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
      }
      int status = connection.getResponseCode();
      InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
      String response = in == null ? "" : LeanStorage.HttpUtils.readStream(in);
      if (status >= 400) {
        // An error answer with no body becomes the status alone: 404 gives "HTTP 404".
        callback.onError(response.isEmpty() ? "HTTP " + status : response);
      } else {
        callback.onSuccess(response);
      }
    } catch (IOException e) {
      callback.onError(e.toString());
    }
  }
}
