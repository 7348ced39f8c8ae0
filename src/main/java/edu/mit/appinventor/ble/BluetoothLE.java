package edu.mit.appinventor.ble;

import java.util.List;

/**
 * Holds the callback type through which the component receives the values a device sends.
 */
public final class BluetoothLE {
  private BluetoothLE() {
  }

  /** Receives the values of a characteristic, decoded as T. */
  public interface BLEResponseHandler<T> {
    void onReceive(String serviceUuid, String characteristicUuid, List<T> values);
  }
}
