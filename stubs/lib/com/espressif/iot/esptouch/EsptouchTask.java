/*
 * Stand-in for Espressif ESPTouch's EsptouchTask: configuring a device over WiFi is a device
 * protocol, not served here and not rebuilt. This stand-in sends nothing a device could answer:
 * it listens for its listening time and ends with one unsuccessful result, or a cancelled one when
 * interrupted.
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
  /** How long a broadcast waits for devices. */
  static final long LISTEN_MILLIS = 2000;

  private volatile boolean interrupted;
  private volatile Thread listening;

  public EsptouchTask(byte[] ssid, byte[] bssid, byte[] password, Context context) {
  }

  @Override
  public void setPackageBroadcast(boolean broadcast) {
  }

  @Override
  public void setEsptouchListener(IEsptouchListener listener) {
  }

  @Override
  public List<IEsptouchResult> executeForResults(int expectedCount) {
    listening = Thread.currentThread();
    try {
      if (!interrupted) {
        Thread.sleep(LISTEN_MILLIS);
      }
    } catch (InterruptedException e) {
      interrupted = true;
    }
    final boolean cancelled = interrupted;
    return Collections.<IEsptouchResult>singletonList(new IEsptouchResult() {
      @Override
      public boolean isSuc() {
        return false;
      }

      @Override
      public boolean isCancelled() {
        return cancelled;
      }

      @Override
      public String getBssid() {
        return null;
      }

      @Override
      public InetAddress getInetAddress() {
        return null;
      }
    });
  }

  @Override
  public void interrupt() {
    interrupted = true;
    if (listening != null) {
      listening.interrupt();
    }
  }
}
