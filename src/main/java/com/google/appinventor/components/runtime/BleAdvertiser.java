/*
 * Starts and stops one BLE advertisement for the component, carrying a service UUID and a UTF-8
 * string as that service's data. Both start and stop read the adapter through the shared
 * BluetoothLEint, and stop clears its isAdvertising flag. start calls stop first, so a new
 * advertisement replaces the old one.
 */
package com.google.appinventor.components.runtime;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.ParcelUuid;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Advertises a service UUID with data; AdvertiseCallbackImpl sets isAdvertising once the
 * advertising has started.
 */
class BleAdvertiser {
  /**
   * Supplies the adapter and holds the isAdvertising flag that IsAdvertising reads.
   */
  final BluetoothLE.BluetoothLEint bluetoothLE;
  /**
   * The callback of the running advertisement; stopAdvertising needs this same instance to end it.
   */
  private AdvertiseCallbackImpl callback;

  BleAdvertiser(BluetoothLE.BluetoothLEint bluetoothLE) {
    this.bluetoothLE = bluetoothLE;
  }

  private BluetoothLeAdvertiser advertiser() {
    // Looked up on each call; it is null when the device cannot advertise, for example with
    // Bluetooth off.
    return bluetoothLE.adapter().getBluetoothLeAdvertiser();
  }

  void start(String data, String serviceUuid) {
    BluetoothLeAdvertiser advertiser = advertiser();
    if (advertiser == null) {
      Log.e("BluetoothLEint", "StartAdvertising: advertising is not available");
      return;
    }
    // Ends any earlier advertisement first, so at most one runs and the flag drops until the new
    // start succeeds.
    stop();
    // UUID.fromString throws IllegalArgumentException on malformed text, so a bad serviceUuid
    // stops start here.
    ParcelUuid uuid = new ParcelUuid(BluetoothLE.BluetoothLEint.toUuid(serviceUuid));
    // Non-connectable: scanners can read the data but cannot open a connection to this device.
    AdvertiseSettings settings = new AdvertiseSettings.Builder()
        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
        .setConnectable(false)
        .build();
    AdvertiseData advertiseData = new AdvertiseData.Builder()
        .addServiceUuid(uuid)
        .addServiceData(uuid, data.getBytes(StandardCharsets.UTF_8))
        .build();
    // A fresh callback for each start; stop later needs it to cancel this advertisement.
    callback = new AdvertiseCallbackImpl(this);
    advertiser.startAdvertising(settings, advertiseData, callback);
  }

  void stop() {
    if (callback != null && advertiser() != null) {
      advertiser().stopAdvertising(callback);
    }
    callback = null;
    // Cleared even when nothing was advertising or the advertiser is gone.
    bluetoothLE.isAdvertising = false;
  }
}
