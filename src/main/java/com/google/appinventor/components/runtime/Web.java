package com.google.appinventor.components.runtime;

import android.os.Handler;
import android.os.Looper;

import com.google.appinventor.components.runtime.util.AsynchUtil;
import com.google.appinventor.components.runtime.util.ErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets a URL off the UI thread. A response within Timeout milliseconds (0: no limit) raises
 * GotText; otherwise TimedOut is raised (WebTimeoutTask) and the late response is dropped.
 */
public class Web extends AndroidNonvisibleComponent {
  /** A Get that has neither answered nor timed out yet. */
  static class PendingRequest {
    final String url;

    PendingRequest(String url) {
      this.url = url;
    }
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<PendingRequest> pending = new ArrayList<>();
  private String url = "";
  private int timeout;

  public Web(ComponentContainer container) {
    super(container.$form());
  }

  public void Url(String url) {
    this.url = url;
  }

  public void Timeout(int milliseconds) {
    timeout = milliseconds;
  }

  public void Get() {
    final PendingRequest request = new PendingRequest(url);
    final WebTimeoutTask timeoutTask = new WebTimeoutTask(this, request);
    pending.add(request);
    if (timeout > 0) {
      handler.postDelayed(timeoutTask, timeout);
    }
    AsynchUtil.runAsynchronously(new Runnable() {
      @Override
      public void run() {
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
          final int status = connection.getResponseCode();
          final String type = connection.getContentType() == null ? "" : connection.getContentType();
          InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
          ByteArrayOutputStream body = new ByteArrayOutputStream();
          byte[] buffer = new byte[8192];
          for (int n; in != null && (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
          }
          final String content = body.toString(StandardCharsets.UTF_8.name());
          form.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (pending.remove(request)) {
                handler.removeCallbacks(timeoutTask);
                GotText(request.url, status, type, content);
              }
            }
          });
        } catch (IOException e) {
          form.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (pending.remove(request)) {
                handler.removeCallbacks(timeoutTask);
                form.dispatchErrorOccurredEvent(Web.this, "Get", ErrorMessages.ERROR_WEB_UNABLE_TO_GET, request.url);
              }
            }
          });
        }
      }
    });
  }

  public void GotText(String url, int responseCode, String responseType, String responseContent) {
    EventDispatcher.dispatchEvent(this, "GotText", url, responseCode, responseType, responseContent);
  }

  /**
   * Raised when a Get of the URL has not answered within Timeout: the oldest pending one, whose
   * answer will be dropped. Later Gets of the same URL wait for their own timeouts.
   */
  public void TimedOut(String url) {
    for (PendingRequest request : pending) {
      if (request.url.equals(url)) {
        pending.remove(request);
        break;
      }
    }
    EventDispatcher.dispatchEvent(this, "TimedOut", url);
  }
}
