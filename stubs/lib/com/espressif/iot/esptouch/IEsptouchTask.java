/* Stand-in for Espressif ESPTouch's IEsptouchTask (a device protocol not served here). */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
  void setPackageBroadcast(boolean broadcast);

  void setEsptouchListener(IEsptouchListener listener);

  List<IEsptouchResult> executeForResults(int expectedCount);

  void interrupt();
}
