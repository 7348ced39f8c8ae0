/*
 * On resume, calls the location client's startLocation, but only if startOnResume was true when
 * this listener was built; otherwise resuming does nothing.
 */
package com.google.appinventor.components.runtime;

class LocationResumeListener implements OnResumeListener {
  final GaodeLocation location;
  final boolean startOnResume;

  LocationResumeListener(GaodeLocation location, boolean startOnResume) {
    this.location = location;
    this.startOnResume = startOnResume;
  }

  @Override
  public void onResume() {
    if (this.startOnResume) {
      this.location.locationClient.startLocation();
    }
  }
}
