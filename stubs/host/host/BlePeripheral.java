/*
 * Stand-in for a BLE UART peripheral, the device the app talks to, on Robolectric's Bluetooth
 * shadows. It advertises under a name and address, accepts the app's connection (or, when told,
 * never answers it), offers the UART service with its write and notify characteristics, keeps
 * what the app writes, notifies text once the app has turned notifications on, and can drop the
 * link. acceptAdvertising plays the phone's own Bluetooth controller, which confirms the
 * advertising the app asked for.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

public class BlePeripheral {
  public static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
  public static final UUID WRITE = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
  public static final UUID NOTIFY = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
  private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  public final String address;
  private final BluetoothAdapter adapter;
  private final BluetoothDevice device;
  private final BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(WRITE,
      BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
  private final BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
      BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
  private final BluetoothGattDescriptor clientConfig = new BluetoothGattDescriptor(CLIENT_CONFIG,
      BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
  private final BluetoothGattService service =
      new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
  private BluetoothGatt link;
  /** False for a device that lets a connection attempt go unanswered. */
  public boolean answersConnections = true;

  public BlePeripheral(BluetoothAdapter adapter, String address, String name) {
    this.adapter = adapter;
    this.address = address;
    device = adapter.getRemoteDevice(address);
    shadowOf(device).setName(name);
    notifyCharacteristic.addDescriptor(clientConfig);
    service.addCharacteristic(writeCharacteristic);
    service.addCharacteristic(notifyCharacteristic);
    shadowOf(device).setGattConnectionInterceptor(gatt -> {
      link = gatt;
      ShadowBluetoothGatt shadow = shadowOf(gatt);
      shadow.addDiscoverableService(service);
      if (answersConnections) {
        shadow.notifyConnection(address);
      }
    });
  }

  /** One advertisement, seen by every scan the app is running. */
  public void advertise(int rssi) {
    ScanResult result = new ScanResult(device, null, rssi, System.nanoTime());
    for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
      callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }
  }

  /** The text the app last wrote to the write characteristic, or null. */
  public String received() {
    byte[] value = writeCharacteristic.getValue();
    return value == null ? null : new String(value, StandardCharsets.UTF_8);
  }

  /** Sends text on the notify characteristic, if the app is connected and turned notifications on. */
  public boolean notifyText(String text) {
    if (link == null || !shadowOf(link).isConnected()
        || !Arrays.equals(clientConfig.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
      return false;
    }
    byte[] value = text.getBytes(StandardCharsets.UTF_8);
    notifyCharacteristic.setValue(value);
    shadowOf(link).getGattCallback().onCharacteristicChanged(link, notifyCharacteristic, value);
    return true;
  }

  /** The device ends the link, as when it goes out of range. */
  public void drop() {
    if (link != null) {
      shadowOf(link).notifyDisconnection(address);
    }
  }

  /** The phone's controller starts every advertising set the app asked for. */
  public static void acceptAdvertising(BluetoothAdapter adapter) {
    Map<?, AdvertisingSetCallback> requests =
        ReflectionHelpers.getField(adapter.getBluetoothLeAdvertiser(), "mLegacyAdvertisers");
    for (AdvertisingSetCallback request : new ArrayList<>(requests.values())) {
      request.onAdvertisingSetStarted(null, AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM, AdvertisingSetCallback.ADVERTISE_SUCCESS);
    }
  }
}
