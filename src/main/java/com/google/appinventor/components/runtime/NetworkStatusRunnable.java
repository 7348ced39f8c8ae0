/*
 * Holds the receiver that saw the Wi-Fi change and, when run, raises NetworkStatusChanged on that
 * receiver's outer component.
 */
package com.google.appinventor.components.runtime;

/**
 * Raises NetworkStatusChanged on the UI thread.
 */
class NetworkStatusRunnable implements Runnable {
  final EspSmartConfig.WifiStateReceiver receiver;

  NetworkStatusRunnable(EspSmartConfig.WifiStateReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void run() {
    receiver.outer.NetworkStatusChanged();
  }
}
