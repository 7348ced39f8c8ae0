/*
 * Holds one BLE central per component: it scans, connects to one address, and writes or receives
 * strings on characteristics. Public methods delegate to the nested BluetoothLEint, which holds
 * the scanner, the GATT connection, the found devices and a FIFO of GATT operations. Bluetooth
 * threads post scan results and GATT callbacks to a main-looper handler, and queue state changes
 * there. Each operation sends a request and is advanced by write-completion callbacks until it
 * reports done. Only then does the next queued operation start. A disconnect clears the queue and
 * the handlers, and can reconnect to the stored address.
 */
package com.google.appinventor.components.runtime;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.appinventor.components.runtime.util.YailList;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * Bluetooth Low Energy central: scans for devices, connects to one, writes strings to a
 * characteristic and receives the strings it notifies. Operations on the connection run one at a
 * time, in the order they were asked for.
 */
public class BluetoothLE extends AndroidNonvisibleComponent implements Deleteable, OnDestroyListener {
  /**
   * Same tag as the advertiser's log lines, so all Bluetooth messages filter together.
   */
  private static final String LOG_TAG = "BluetoothLEint";
  /** How long a connection may take before it counts as failed. */
  static final int CONNECT_TIMEOUT_MS = 10000;

  /**
   * Holds every piece of Bluetooth state; the component's methods only forward to it.
   */
  final BluetoothLEint inner;
  private final BleAdvertiser advertiser;

  /**
   * Registering for destroy means closing the screen also stops scanning and disconnects, through
   * onDelete.
   */
  public BluetoothLE(ComponentContainer container) {
    super(container.$form());
    inner = new BluetoothLEint(this);
    advertiser = new BleAdvertiser(inner);
    form.registerForOnDestroy(this);
  }

  // Scanning.

  public void StartScanning() {
    inner.startScanning();
  }

  public void StopScanning() {
    // runAction logs the tag, then performs the task at once on the calling thread.
    inner.runAction(new BleStopScanTask(inner, "StopScanning"));
  }

  /** The devices found, one per line: address, name and signal strength. */
  public String DeviceList() {
    // Follows the map's first-seen order; a device seen again keeps its place but shows its latest
    // RSSI.
    StringBuilder list = new StringBuilder();
    for (ScanResult result : inner.devices.values()) {
      String name = result.getDevice().getName();
      // The newline separates entries only, with none at the end; a device without a name gives
      // its address, two spaces, then the RSSI.
      list.append(list.length() == 0 ? "" : "\n").append(result.getDevice().getAddress())
          .append(' ').append(name == null ? "" : name).append(' ').append(result.getRssi());
    }
    return list.toString();
  }

  public void DeviceFound() {
    EventDispatcher.dispatchEvent(this, "DeviceFound");
  }

  // Connection.

  public void AutoReconnect(boolean autoReconnect) {
    // Read by handleDisconnected when a connected link drops.
    inner.autoReconnect = autoReconnect;
  }

  public void ConnectWithAddress(String address) {
    inner.connect(address);
  }

  public void Disconnect() {
    // Set before disconnecting, so the later disconnected callback sees it and does not reconnect;
    // connect clears it again.
    inner.disconnectRequested = true;
    if (inner.gatt != null) {
      inner.gatt.disconnect();
    }
  }

  public String ConnectedDeviceName() {
    // gatt is read only while connected; getName can be null, which becomes "".
    String name = inner.isConnected ? inner.gatt.getDevice().getName() : null;
    return name == null ? "" : name;
  }

  public void Connected() {
    EventDispatcher.dispatchEvent(this, "Connected");
  }

  public void Disconnected() {
    EventDispatcher.dispatchEvent(this, "Disconnected");
  }

  public void ConnectionFailed(String reason) {
    EventDispatcher.dispatchEvent(this, "ConnectionFailed", reason);
  }

  // Strings.

  /** Writes each string in turn; values is a list of strings or one string. */
  public void WriteStringsWithResponse(final String serviceUuid, final String characteristicUuid,
      boolean utf16, Object values) {
    // A list gives one string per element, through toString; any other value is written as a
    // single string.
    final List<String> strings = new ArrayList<>();
    if (values instanceof YailList) {
      for (Object value : ((YailList) values).toArray()) {
        strings.add(value.toString());
      }
    } else {
      strings.add(values.toString());
    }
    if (!utf16) {
      inner.runAction(new BleWriteListTask(inner, "WriteStringsWithResponse", serviceUuid,
          characteristicUuid, true, strings));
    } else {
      // UTF-16 writes build a ValuesOperation with charWidth 2, which encodes as UTF-16LE.
      inner.runAction(inner.new BleAction("WriteStringsWithResponse") {
        @Override
        public Object perform() {
          // Lookup can give null before services are discovered or when the UUIDs do not match.
          // startNext then logs and drops the operation, and StringsWritten is not raised.
          inner.runOperation(inner.new ValuesOperation(inner.findCharacteristic(BluetoothLEint.toUuid(serviceUuid),
              BluetoothLEint.toUuid(characteristicUuid)), true, strings, 2));
          return null;
        }
      });
    }
  }

  public void StringsWritten(String serviceUuid, String characteristicUuid, YailList stringValues) {
    EventDispatcher.dispatchEvent(this, "StringsWritten", serviceUuid, characteristicUuid, stringValues);
  }

  /** Asks the device to notify the characteristic; each notification raises StringsReceived. */
  public void RegisterForStrings(final String serviceUuid, final String characteristicUuid, final boolean utf16) {
    inner.runAction(new BleWriteCharacteristicTask(inner, "RegisterForStrings", serviceUuid,
        characteristicUuid, false, new edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler<byte[]>() {
          @Override
          public void onReceive(String service, String characteristic, List<byte[]> values) {
            // Each byte array received becomes one string, decoded with the same charset choice
            // the caller made.
            List<String> strings = new ArrayList<>();
            for (byte[] value : values) {
              strings.add(new String(value, utf16 ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8));
            }
            StringsReceived(serviceUuid, characteristicUuid, YailList.makeList(strings));
          }
        }));
  }

  public void StringsReceived(String serviceUuid, String characteristicUuid, YailList stringValues) {
    EventDispatcher.dispatchEvent(this, "StringsReceived", serviceUuid, characteristicUuid, stringValues);
  }

  public void UnregisterForValues(final String serviceUuid, final String characteristicUuid) {
    inner.runAction(inner.new BleAction("UnregisterForValues") {
      @Override
      public Object perform() {
        // Passing enable false removes the stored handler, turns local notification off and writes
        // the disable value to the config descriptor.
        inner.runOperation(inner.new ResponseHandlerOperation(inner.findCharacteristic(
            BluetoothLEint.toUuid(serviceUuid), BluetoothLEint.toUuid(characteristicUuid)), false, null, false));
        return null;
      }
    });
  }

  // Advertising.

  public void StartAdvertising(String data, String serviceUuid) {
    advertiser.start(data, serviceUuid);
  }

  public void StopAdvertising() {
    advertiser.stop();
  }

  public boolean IsAdvertising() {
    return inner.isAdvertising;
  }

  @Override
  public void onDelete() {
    // Scanning stops before disconnecting; Disconnect sets disconnectRequested, so auto-reconnect
    // does not fire.
    StopScanning();
    Disconnect();
  }

  @Override
  public void onDestroy() {
    onDelete();
  }

  /**
   * The Bluetooth work of the component: the scanner, the connection and the queue of GATT
   * operations. GATT callbacks arrive on Bluetooth threads and are handed to the UI thread.
   */
  static class BluetoothLEint {
    final BluetoothLE owner;
    /**
     * Main-looper handler: scan results and GATT callbacks post here, so devices, the queue and
     * the flags change on the UI thread.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    BluetoothLeScanner scanner;
    ScanCallback scanCallback;
    boolean isScanning;
    boolean isConnected;
    /**
     * Cleared by BleAdvertiser.stop and read by IsAdvertising.
     */
    boolean isAdvertising;
    boolean autoReconnect;
    /** Set by Disconnect, so that a link the user ends is not connected again. */
    boolean disconnectRequested;
    BluetoothGatt gatt;
    /**
     * Kept so that auto-reconnect can dial the same device after a drop.
     */
    private String address;
    /**
     * Each connect replaces it; discovering services cancels it.
     */
    private BleConnectTimeoutTask connectTimeout;
    /** Found devices by address, in the order first seen. */
    final Map<String, ScanResult> devices = new LinkedHashMap<>();
    private final Queue<GattOperation> operations = new ArrayDeque<>();
    /**
     * The operation whose GATT request is in flight; null means the queue is idle and the next
     * runOperation starts at once.
     */
    private GattOperation running;
    /**
     * Keyed by characteristic UUID alone, so equal characteristic UUIDs under different services
     * share one entry.
     */
    private final Map<UUID, edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler<byte[]>> responseHandlers =
        new HashMap<>();
    private final GattCallback gattCallback = new GattCallback();

    BluetoothLEint(BluetoothLE owner) {
      this.owner = owner;
    }

    /**
     * Fetched through the system service on every call, not cached.
     */
    BluetoothAdapter adapter() {
      return ((BluetoothManager) owner.form.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    static UUID toUuid(String uuid) {
      return UUID.fromString(uuid);
    }

    void runAction(BleAction action) {
      Log.d(LOG_TAG, "running " + action.tag);
      action.perform();
    }

    void startScanning() {
      // getBluetoothLeScanner gives null while the adapter is off.
      scanner = adapter().getBluetoothLeScanner();
      if (scanner == null) {
        Log.e(LOG_TAG, "StartScanning: Bluetooth is off");
        return;
      }
      // Emptied on each start, so DeviceList shows only devices from this scan.
      devices.clear();
      scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
          // Posting keeps map writes on the UI thread; every result raises DeviceFound, including
          // repeats of a known device.
          uiHandler.post(new Runnable() {
            @Override
            public void run() {
              devices.put(result.getDevice().getAddress(), result);
              owner.DeviceFound();
            }
          });
        }
      };
      scanner.startScan(scanCallback);
      isScanning = true;
    }

    void connect(String address) {
      // Closing the old GATT first keeps one connection; its later disconnect callback no longer
      // matches gatt and is ignored.
      if (gatt != null) {
        gatt.close();
      }
      this.address = address;
      isConnected = false;
      disconnectRequested = false;
      // autoConnect false asks for a direct connection attempt.
      gatt = adapter().getRemoteDevice(address).connectGatt(owner.form, false, gattCallback);
      // Cancels the previous attempt's timeout so it cannot fire during this one.
      uiHandler.removeCallbacks(connectTimeout);
      connectTimeout = new BleConnectTimeoutTask(this);
      uiHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
    }

    BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
      // Services exist only after discovery, so this gives null until Connected.
      BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUuid);
      return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    /** Queues the operation; it starts once every operation asked for before it has finished. */
    void runOperation(GattOperation operation) {
      operations.add(operation);
      if (running == null) {
        startNext();
      }
    }

    private void startNext() {
      // Pulls until one operation starts; those with no characteristic, no gatt, or a failed first
      // request are logged and dropped. An empty queue leaves running null.
      while ((running = operations.poll()) != null) {
        if (running.characteristic != null && gatt != null && running.start()) {
          return;
        }
        Log.e(LOG_TAG, "operation on " + running.characteristic + " could not start");
      }
    }

    /** Called on the UI thread when the running operation's GATT request completed. */
    private void stepDone() {
      // next returning false means another request of the same operation is in flight, so the
      // queue waits. A completion arriving with nothing running is ignored.
      if (running != null && running.next()) {
        running = null;
        startNext();
      }
    }

    private void handleDisconnected() {
      // Captured before clearing, so Disconnected fires only for a link that had reached
      // Connected; a failed attempt raises nothing here.
      boolean wasConnected = isConnected;
      isConnected = false;
      // Pending operations and handlers belong to the dead link and are discarded with it.
      operations.clear();
      running = null;
      responseHandlers.clear();
      if (gatt != null) {
        gatt.close();
        gatt = null;
      }
      if (wasConnected) {
        owner.Disconnected();
        if (autoReconnect && !disconnectRequested) {
          // Reconnects to the stored address unless the user called Disconnect.
          connect(address);
        }
      }
    }

    /** Something the component does with Bluetooth, named by its tag in the log. */
    abstract class BleAction {
      final String tag;

      BleAction(String tag) {
        this.tag = tag;
      }

      public abstract Object perform();
    }

    /** A GATT request in the queue; it may need several GATT round trips. */
    abstract class GattOperation {
      /**
       * May be null when the lookup failed; startNext skips such operations.
       */
      final BluetoothGattCharacteristic characteristic;

      GattOperation(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
      }

      /** Sends the first request; false if it could not be sent. */
      abstract boolean start();

      /** Called when a request completed: sends the next one, or returns true when all are done. */
      abstract boolean next();
    }

    /** Writes strings to the characteristic one by one, then raises StringsWritten. */
    class ValuesOperation extends GattOperation {
      private final boolean withResponse;
      private final List values;
      private final Charset charset;
      /**
       * Index of the string being written; -1 marks an empty list.
       */
      private int written;

      /** charWidth 1 writes UTF-8, 2 UTF-16. */
      ValuesOperation(BluetoothGattCharacteristic characteristic, boolean withResponse, List values, int charWidth) {
        super(characteristic);
        this.withResponse = withResponse;
        this.values = values;
        // Any width other than 2 falls back to UTF-8.
        this.charset = charWidth == 2 ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8;
      }

      @Override
      boolean start() {
        if (values.isEmpty()) {
          written = -1;
          // With no GATT request there will be no callback, so stepDone is posted by hand. next
          // then finds 0 < 0 false and raises StringsWritten with the empty list.
          uiHandler.post(BluetoothLEint.this::stepDone);
          return true;
        }
        written = 0;
        return write();
      }

      private boolean write() {
        characteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // writeCharacteristic returns false when the request cannot be queued, so start reports
        // failure.
        characteristic.setValue(values.get(written).toString().getBytes(charset));
        return gatt.writeCharacteristic(characteristic);
      }

      @Override
      boolean next() {
        // With two strings, start writes index 0. The first completion makes written 1 and writes
        // it, returning false. The second makes written 2 and falls through to StringsWritten.
        if (++written < values.size() && write()) {
          return false;
        }
        owner.StringsWritten(characteristic.getService().getUuid().toString(),
            characteristic.getUuid().toString(), YailList.makeList(values));
        return true;
      }
    }

    /** Registers (or removes) the handler of the characteristic's notifications. */
    class ResponseHandlerOperation extends GattOperation {
      private final boolean indicate;
      private final edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler<byte[]> handler;
      private final boolean enable;

      ResponseHandlerOperation(BluetoothGattCharacteristic characteristic, boolean indicate,
          edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler<byte[]> handler, boolean enable) {
        super(characteristic);
        this.indicate = indicate;
        this.handler = handler;
        this.enable = enable;
      }

      @Override
      boolean start() {
        if (enable) {
          // The handler is stored before the descriptor write, so notifications arriving right
          // after enabling find it.
          responseHandlers.put(characteristic.getUuid(), handler);
        } else {
          responseHandlers.remove(characteristic.getUuid());
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG);
        // Without a config descriptor no GATT request goes out, so stepDone is posted to keep the
        // queue moving.
        if (config == null) {
          uiHandler.post(BluetoothLEint.this::stepDone);
          return true;
        }
        // Disabling writes the disable value; enabling writes indication or notification according
        // to indicate.
        config.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
            : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(config);
      }

      @Override
      boolean next() {
        // One descriptor write completes the whole operation.
        return true;
      }
    }

    /** The client characteristic configuration descriptor, which turns notifications on and off. */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Runs on Bluetooth threads; each callback hands its work to uiHandler.
     */
    class GattCallback extends BluetoothGattCallback {
      @Override
      public void onConnectionStateChange(BluetoothGatt changed, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
          // A connect from a closed, older GATT is screened out by handleConnected, which checks
          // it against gatt.
          uiHandler.post(new GattConnectTask(this, changed));
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED && changed == gatt) {
          uiHandler.post(BluetoothLEint.this::handleDisconnected);
        }
      }

      /** On the UI thread once the link is up: the services are discovered next. */
      void handleConnected(BluetoothGatt connected) {
        if (connected == gatt) {
          connected.discoverServices();
        }
      }

      @Override
      public void onServicesDiscovered(final BluetoothGatt discovered, int status) {
        uiHandler.post(new Runnable() {
          @Override
          public void run() {
            // isConnected turns true only after discovery, once per connection, and the timeout is
            // cancelled then.
            if (discovered == gatt && !isConnected) {
              isConnected = true;
              uiHandler.removeCallbacks(connectTimeout);
              owner.Connected();
            }
          }
        });
      }

      @Override
      public void onCharacteristicWrite(BluetoothGatt written, BluetoothGattCharacteristic characteristic, int status) {
        // Each write completion advances the running operation, whatever the status.
        uiHandler.post(BluetoothLEint.this::stepDone);
      }

      @Override
      public void onDescriptorWrite(BluetoothGatt written, BluetoothGattDescriptor descriptor, int status) {
        uiHandler.post(BluetoothLEint.this::stepDone);
      }

      @Override
      public void onCharacteristicChanged(BluetoothGatt changed, final BluetoothGattCharacteristic characteristic) {
        // The bytes are cloned before posting, so the handler gets this notification's value even
        // if the characteristic changes first.
        final byte[] value = characteristic.getValue().clone();
        final edu.mit.appinventor.ble.BluetoothLE.BLEResponseHandler<byte[]> handler =
            responseHandlers.get(characteristic.getUuid());
        if (handler != null) {
          uiHandler.post(new Runnable() {
            @Override
            public void run() {
              // One notification gives a one-element list.
              List<byte[]> values = new ArrayList<>();
              values.add(value);
              handler.onReceive(characteristic.getService().getUuid().toString(),
                  characteristic.getUuid().toString(), values);
            }
          });
        }
      }
    }
  }
}
