/* Stand-in for Espressif ESPTouch's IEsptouchResult (a device protocol not served here): one device's answer. */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
  boolean isSuc();

  boolean isCancelled();

  String getBssid();

  InetAddress getInetAddress();
}
