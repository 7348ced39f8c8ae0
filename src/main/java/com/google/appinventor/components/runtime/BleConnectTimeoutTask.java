package com.google.appinventor.components.runtime;

/**
 * BLE连接超时处理类 - 实现BLE连接超时的异步回调处理
 *
 */
class BleConnectTimeoutTask implements Runnable {
    /**
     * BLE连接超时任务构造函数
     *
     * @param ble BLE内部实现实例 - 用于访问BLE连接状态和处理超时逻辑
     */
    BleConnectTimeoutTask(BluetoothLE.BluetoothLEint ble) {
        // When run, it acts only if the device is still not connected and a gatt exists. Otherwise
        // it does nothing.
        this.ble = ble;
    }

    /**
     * 执行BLE连接超时处理
     * 若此时仍未连接，则断开并触发连接失败事件
     */
    @Override
    public void run() {
        // 检查连接状态和BluetoothGatt实例
        if (!this.ble.isConnected && this.ble.gatt != null) {
            // 断开连接
            this.ble.gatt.disconnect();

            // 触发连接超时事件通知
            this.ble.owner.ConnectionFailed("连接超时");
        }
    }

    // BLE连接超时任务的核心变量
    final BluetoothLE.BluetoothLEint ble;  // BLE内部实现实例对象
}
