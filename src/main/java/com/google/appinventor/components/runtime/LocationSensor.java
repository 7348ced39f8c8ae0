package com.google.appinventor.components.runtime;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Listens to the device's location providers, asking for an update at most every TimeInterval
 * milliseconds. The screen reads no location from it, so the updates are only received.
 */
public class LocationSensor extends AndroidNonvisibleComponent implements OnDestroyListener, Deleteable {
  private final LocationManager locationManager;
  private final LocationListener listener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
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

  public LocationSensor(ComponentContainer container) {
    super(container.$form());
    locationManager = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
    form.registerForOnDestroy(this);
    TimeInterval(60000);
  }

  /** Listens again on every enabled provider with the new interval. */
  public void TimeInterval(int interval) {
    locationManager.removeUpdates(listener);
    for (String provider : locationManager.getProviders(true)) {
      try {
        locationManager.requestLocationUpdates(provider, interval, 0, listener, Looper.getMainLooper());
      } catch (SecurityException e) {
        // Location permission not granted: the sensor stays silent.
      }
    }
  }

  @Override
  public void onDestroy() {
    locationManager.removeUpdates(listener);
  }

  @Override
  public void onDelete() {
    locationManager.removeUpdates(listener);
  }
}
