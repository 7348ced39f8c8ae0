/*
 * Passes a smart-config result to EspSmartConfig: run raises DeviceConnected with the result's IP
 * address as text and its BSSID.
 */
package com.google.appinventor.components.runtime;

import com.espressif.iot.esptouch.IEsptouchResult;

/**
 * 配网完成的回调任务
 */
class SmartConfigDeviceTask implements Runnable {
    final EspSmartConfig config;
    final IEsptouchResult result;

    SmartConfigDeviceTask(EspSmartConfig smartConfig, IEsptouchResult esptouchResult) {
        this.config = smartConfig;
        this.result = esptouchResult;
    }

    @Override
    public void run() {
        config.DeviceConnected(result.getInetAddress().getHostAddress(), result.getBssid());
    }
}
