/*
 * Stand-in for the Gaode (AMap) location SDK's AMapLocationClient: a location service, not served
 * here and not rebuilt. While started, this stand-in passes on the positions Android's own
 * location providers give (GPS and network), as AMapLocations.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
  private final LocationManager locationManager;
  private AMapLocationListener listener;
  private final LocationListener relay = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      if (listener != null) {
        listener.onLocationChanged(new AMapLocation(location));
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };

  public AMapLocationClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public void setLocationListener(AMapLocationListener listener) {
    this.listener = listener;
  }

  public void startLocation() {
    stopLocation();
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      if (!locationManager.isProviderEnabled(provider)) {
        continue;
      }
      try {
        locationManager.requestLocationUpdates(provider, 1000, 0, relay, Looper.getMainLooper());
      } catch (SecurityException e) {
        // no location permission: no positions
      }
    }
  }

  public void stopLocation() {
    locationManager.removeUpdates(relay);
  }
}
