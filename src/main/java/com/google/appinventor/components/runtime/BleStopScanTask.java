/*
 * Wraps stopping a BLE scan as a BleAction: perform delegates to stopScan, which stops the shared
 * scanner with the shared scan callback, clears the scanning flag and returns null.
 */
package com.google.appinventor.components.runtime;

import android.util.Log;

class BleStopScanTask extends BluetoothLE.BluetoothLEint.BleAction {
    final BluetoothLE.BluetoothLEint bluetoothLE;

    BleStopScanTask(BluetoothLE.BluetoothLEint bluetoothLE, String tag) {
        bluetoothLE.super(tag);
        this.bluetoothLE = bluetoothLE;
    }

    @Override
    public Object perform() {
        return stopScan();
    }

    public Void stopScan() {
        // With no scanner nothing is stopped and isScanning keeps its value; the result is null
        // either way.
        if (bluetoothLE.scanner != null) {
            bluetoothLE.scanner.stopScan(bluetoothLE.scanCallback);
            bluetoothLE.isScanning = false;
            Log.i("BluetoothLEint", "StopScanning successful.");
        }
        return null;
    }
}
