package com.google.appinventor.components.runtime;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * The device's position through the Gaode (AMap) location client: LocationChanged gets latitude
 * and longitude. Locating stops while the form is paused and, once started, restarts when it
 * resumes (LocationResumeListener).
 */
public class GaodeLocation extends AndroidNonvisibleComponent implements OnPauseListener, OnDestroyListener {
  final AMapLocationClient locationClient;
  private LocationResumeListener resumeListener;

  public GaodeLocation(ComponentContainer container) {
    super(container.$form());
    locationClient = new AMapLocationClient(form);
    locationClient.setLocationListener(new AMapLocationListener() {
      @Override
      public void onLocationChanged(AMapLocation location) {
        LocationChanged(location.getLatitude(), location.getLongitude());
      }
    });
    form.registerForOnPause(this);
    form.registerForOnDestroy(this);
  }

  public void Start() {
    locationClient.startLocation();
    if (resumeListener == null) {
      resumeListener = new LocationResumeListener(this, true);
      form.registerForOnResume(resumeListener);
    }
  }

  public void Stop() {
    locationClient.stopLocation();
    if (resumeListener != null) {
      // Taking the listener off the form's lists keeps a stopped location stopped.
      form.deleteComponent(resumeListener);
      resumeListener = null;
    }
  }

  public void LocationChanged(double latitude, double longitude) {
    EventDispatcher.dispatchEvent(this, "LocationChanged", latitude, longitude);
  }

  @Override
  public void onPause() {
    locationClient.stopLocation();
  }

  @Override
  public void onDestroy() {
    Stop();
  }
}
