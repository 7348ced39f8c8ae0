/* Stand-in for the Gaode (AMap) location SDK's AMapLocationListener (a location service not served here). */
package com.amap.api.location;

public interface AMapLocationListener {
  void onLocationChanged(AMapLocation location);
}
