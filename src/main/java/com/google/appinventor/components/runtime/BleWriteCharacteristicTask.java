/*
 * Wraps a characteristic write as a BleAction: perform calls queueWrite, which converts the two
 * UUID strings, looks up the characteristic and hands runOperation a ResponseHandlerOperation.
 * That operation is built from the characteristic, the response flag and the handler.
 */
package com.google.appinventor.components.runtime;

import android.bluetooth.BluetoothGattCharacteristic;

class BleWriteCharacteristicTask extends BluetoothLE.BluetoothLEint.BleAction {
  final BluetoothLE.BluetoothLEint bluetoothLE;

  final String serviceUuid;

  final String characteristicUuid;

  final boolean responseRequired;

  final edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler handler;

  BleWriteCharacteristicTask(BluetoothLE.BluetoothLEint bluetoothLE, String tag, String serviceUuid, String characteristicUuid, boolean responseRequired, edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler handler) {
    bluetoothLE.super(tag);
    this.bluetoothLE = bluetoothLE;
    this.serviceUuid = serviceUuid;
    this.characteristicUuid = characteristicUuid;
    this.responseRequired = responseRequired;
    this.handler = handler;
  }

  @Override
  public Object perform() {
    return queueWrite();
  }

  public Void queueWrite() {
    // The lookup result is not checked here before it is handed to the operation.
    BluetoothGattCharacteristic bluetoothGattCharacteristic = this.bluetoothLE.findCharacteristic(BluetoothLE.BluetoothLEint.toUuid(this.serviceUuid), BluetoothLE.BluetoothLEint.toUuid(this.characteristicUuid));
    // The trailing true goes to the operation's constructor unchanged; queueWrite returns null in
    // every case.
    this.bluetoothLE.runOperation(this.bluetoothLE.new ResponseHandlerOperation(bluetoothGattCharacteristic, this.responseRequired, this.handler, true));
    return null;
  }
}
