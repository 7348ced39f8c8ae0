package com.google.appinventor.components.runtime;

import android.bluetooth.BluetoothGattCharacteristic;

class BleWriteCharacteristicTask extends BluetoothLE.BluetoothLEint.BleAction {
  final BluetoothLE.BluetoothLEint bluetoothLE;

  final String serviceUuid;

  final String characteristicUuid;

  final boolean responseRequired;

  final edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler handler;

  /**
   * string becomes the BleAction tag. string2 and string3 are the service and characteristic UUIDs
   * as strings.
   */
  BleWriteCharacteristicTask(BluetoothLE.BluetoothLEint bluetoothLE, String string, String string2, String string3, boolean bl, edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler bLEResponseHandler) {
    // Qualified superclass call: BleAction is an inner class, so the enclosing BluetoothLEint
    // instance must be supplied.
    bluetoothLE.super(string);
    this.bluetoothLE = bluetoothLE;
    this.serviceUuid = string2;
    this.characteristicUuid = string3;
    this.responseRequired = bl;
    this.handler = bLEResponseHandler;
  }

  @Override
  public Object perform() {
    return queueWrite();
  }

  public Void queueWrite() {
    BluetoothGattCharacteristic bluetoothGattCharacteristic = this.bluetoothLE.findCharacteristic(BluetoothLE.BluetoothLEint.toUuid(this.serviceUuid), BluetoothLE.BluetoothLEint.toUuid(this.characteristicUuid));
    // The write is queued through runOperation rather than done here, so perform always returns
    // null.
    this.bluetoothLE.runOperation(this.bluetoothLE.new ResponseHandlerOperation(bluetoothGattCharacteristic, this.responseRequired, this.handler, true));
    return null;
  }
}
