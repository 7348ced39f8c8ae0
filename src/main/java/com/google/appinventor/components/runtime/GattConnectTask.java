/*
 * Defers connection handling for a GATT callback: run passes the BluetoothGatt captured at
 * construction to the callback's handleConnected.
 */
package com.google.appinventor.components.runtime;

import android.bluetooth.BluetoothGatt;

class GattConnectTask implements Runnable {
  final BluetoothLE.BluetoothLEint.GattCallback callback;

  final BluetoothGatt gatt;

  GattConnectTask(BluetoothLE.BluetoothLEint.GattCallback gattCallback, BluetoothGatt bluetoothGatt) {
    this.callback = gattCallback;
    this.gatt = bluetoothGatt;
  }

  @Override
  public void run() {
    this.callback.handleConnected(this.gatt);
  }
}
