package com.google.appinventor.components.runtime;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.util.Log;

/**
 * Implementation of BLE advertise callback
 */
class AdvertiseCallbackImpl extends AdvertiseCallback {

  final BleAdvertiser  outer;

  AdvertiseCallbackImpl( final BleAdvertiser outer){
    this.outer = outer;
  }

  @Override
  public void onStartFailure(int errorCode) {
    // Failure is only logged. isAdvertising is left unchanged.
    Log.e("BluetoothLEint", "Advertising onStartFailure: " + errorCode);
    super.onStartFailure(errorCode);
  }

  /**
   * Called when BLE advertising has started successfully.
   *
   * @param settingsInEffect the settings in effect for the advertising
   */
  @Override
  public void onStartSuccess(AdvertiseSettings settingsInEffect) {
    // The flag is set before delegating to the superclass.
    outer.bluetoothLE.isAdvertising = true;
    super.onStartSuccess(settingsInEffect);
  }
}
