/* Stand-in for the Gaode (AMap) location SDK's AMapLocation (a location service not served here): a position. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
  public AMapLocation(Location location) {
    super(location);
  }
}
