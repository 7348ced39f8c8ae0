/* Stand-in for Espressif ESPTouch's IEsptouchListener (a device protocol not served here). */
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
  void onEsptouchResultAdded(IEsptouchResult result);
}
