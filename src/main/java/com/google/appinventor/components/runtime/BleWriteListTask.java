/*
 * Wraps a write of a list of values as a BleAction: perform calls queueWrite, which resolves the
 * service and characteristic UUID strings to a characteristic and hands a ValuesOperation to
 * runOperation.
 */
package com.google.appinventor.components.runtime;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

/**
 * Queues an operation on the given characteristic with a list of values.
 */
class BleWriteListTask extends BluetoothLE.BluetoothLEint.BleAction {
    final BluetoothLE.BluetoothLEint bluetoothLE;
    final String serviceUuid;
    final String characteristicUuid;
    final boolean responseRequired;
    /**
     * Raw list handed to the ValuesOperation as is; its element types are not checked here.
     */
    final List values;

    BleWriteListTask(BluetoothLE.BluetoothLEint bluetoothLE, String tag,
                     String serviceUuid, String characteristicUuid,
                     boolean responseRequired, List values) {
        bluetoothLE.super(tag);
        this.bluetoothLE = bluetoothLE;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.responseRequired = responseRequired;
        this.values = values;
    }

    @Override
    public Object perform() {
        return queueWrite();
    }

    public Void queueWrite() {
        BluetoothGattCharacteristic characteristic =
                bluetoothLE.findCharacteristic(BluetoothLE.BluetoothLEint.toUuid(serviceUuid), BluetoothLE.BluetoothLEint.toUuid(characteristicUuid));
        // The operation gets the looked-up characteristic, the response flag, the list and a fixed
        // 1 as its last argument; the lookup result is not checked first.
        bluetoothLE.runOperation(bluetoothLE.new ValuesOperation(characteristic, responseRequired, values, 1));
        return null;
    }
}
