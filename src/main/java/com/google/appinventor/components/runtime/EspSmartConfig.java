/*
 * Sets up a nearby device with the current WiFi credentials over ESPTouch smart config, and
 * reports WiFi state to the app through events. A start call takes the SSID and BSSID from
 * getWifiInfo or from the caller, cancels any running BroadcastTask and starts a new one. That
 * task builds an EsptouchTask on a worker thread, registers this component as its listener and
 * waits for the requested number of results. Each successful result, and then the final result
 * list, is handed back to the UI thread through runnables. Initialize registers a network-state
 * receiver, and the clear, delete and destroy callbacks unregister it.
 */
package com.google.appinventor.components.runtime;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.List;

public class EspSmartConfig extends AndroidNonvisibleComponent implements IEsptouchListener,
        Deleteable, OnClearListener, OnDestroyListener {
    /**
     * Read in onPreExecute, so a change only affects broadcasts started afterwards.
     */
    private boolean progressEnabled = true;
    /**
     * The running broadcast, if any. startBroadcast replaces it after cancelling the old one, and
     * onBroadcastFinished clears it.
     */
    private BroadcastTask broadcastTask;
    private final WifiStateReceiver wifiReceiver = new WifiStateReceiver();

    /**
     * Registering for destroy and clear lets the receiver added in Initialize be released together
     * with the form.
     */
    public EspSmartConfig(ComponentContainer container) {
        super(container.$form());
        form.registerForOnDestroy(this);
        form.registerForOnClear(this);
    }

    /**
     * An earlier task is cancelled first so its dialog and EsptouchTask do not outlive the new
     * one. The arguments travel as byte arrays: numOfResultES as its decimal text (1 becomes "1")
     * and broadcast as a single byte, 1 for true and 0 for false, which executeBroadcast decodes
     * again.
     */
    private void startBroadcast(String ssidStr, String bssidStr, String passwordStr, int numOfResultES,
                                boolean broadcast) {
        if (null != broadcastTask) {
            broadcastTask.cancelBroadcast();
        }
        broadcastTask = new BroadcastTask();
        // Passed as a byte[][] so that doInBackground receives an array it can cast back.
        broadcastTask.execute(new byte[][]{ssidStr.getBytes(), bssidStr.getBytes(), passwordStr.getBytes(),
                Integer.toString(numOfResultES).getBytes(), new byte[]{(byte) (broadcast ? 1 : 0)}});
    }

    /**
     * Returns null unless WiFi is enabled, a network with an id other than -1 is connected and the
     * SSID is known. Otherwise it returns eight slots: SSID, BSSID, IP as an int, MAC, hidden
     * flag, link speed, frequency in MHz and RSSI. Callers read them by these positions.
     */
    private Object[] getWifiInfo() {
        WifiManager wifiMgr = (WifiManager) form.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr && wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                String ssid = wifiInfo.getSSID();
                if (ssid != null && !"<unknown ssid>".equals(ssid)) {
                    Object[] array = new Object[8];
                    // Android returns a UTF-8 SSID wrapped in double quotes, so "Home" with quotes
                    // becomes Home here.
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                    array[0] = ssid;
                    array[1] = wifiInfo.getBSSID();
                    array[2] = wifiInfo.getIpAddress();
                    array[3] = wifiInfo.getMacAddress();
                    array[4] = wifiInfo.getHiddenSSID();
                    array[5] = wifiInfo.getLinkSpeed();
                    // getFrequency exists only from API 21. The -1 used on older versions makes
                    // Is2gWiFiConnected return false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        array[6] = wifiInfo.getFrequency();
                    } else {
                        array[6] = -1;
                    }
                    array[7] = wifiInfo.getRssi();
                    return array;
                }
            }
        }
        return null;
    }

    /**
     * Indicate that user has cancelled the network broadcasting.
     */
    public void BroadcastingCanceled() {
        EventDispatcher.dispatchEvent(this, "BroadcastingCanceled");
    }

    /**
     * Indicate that the device you want to setup can not connect to router.
     */
    public void ConfigureFailed() {
        EventDispatcher.dispatchEvent(this, "ConfigureFailed");
    }

    /**
     * Indicate that the device you want to setup has successfully connect the router.
     */
    public void ConfigureSucceeded() {
        EventDispatcher.dispatchEvent(this, "ConfigureSucceeded");
    }

    /**
     * Indicate that a device has connected to the router.
     *
     * @param ipAddress The IP Address of the device.
     * @param bssid     The MAC Address of the device WiFi Module.
     */
    public void DeviceConnected(String ipAddress, String bssid) {
        if (bssid == null) {
            bssid = "";
        }
        bssid = bssid.trim();
        // A bare 12-character address gets a colon after every second character except the last
        // pair. i is odd and at most 9 at positions 1, 3, 5, 7 and 9, so "18fe34a1b2c3" becomes
        // "18:fe:34:a1:b2:c3". Any other length, including the empty string substituted for null,
        // is passed on trimmed but otherwise unchanged.
        if (bssid.length() == 12) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; ++i) {
                sb.append(bssid.charAt(i));
                if((i & 0x01) == 0x01 && i <= 9) {
                    sb.append(':');
                }
            }
            bssid = sb.toString();
        }
        EventDispatcher.dispatchEvent(this, "DeviceConnected", ipAddress, bssid);
    }

    /**
     * The list holds the eight getWifiInfo fields in order, or is empty when no network is
     * connected.
     */
    public YailList GetConnectedWiFiInfo() {
        Object[] wifiInfo = getWifiInfo();
        if (wifiInfo == null) {
            return YailList.makeEmptyList();
        }
        return YailList.makeList(wifiInfo);
    }

    /**
     * NetworkStatusChanged can only fire after this call. From Android 9 the location provider
     * change action is also subscribed to.
     */
    public void Initialize() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        form.registerReceiver(wifiReceiver, filter);
    }

    /**
     * Returns if a 2.4G hz WiFi is connected.
     *
     * @return true 2.4G hz WiFi 已连接, false otherwise.
     */
    public boolean Is2gWiFiConnected() {
        Object[] wifiInfo = getWifiInfo();
        // The frequency falls back to 0 when not connected. The open range accepts 2412 (channel
        // 1) and rejects 5180, 0 and the -1 used before API 21.
        int frequency = (wifiInfo == null) ? 0 : (Integer) wifiInfo[6];
        return frequency > 2400 && frequency < 2484;
    }

    /**
     * Returns LocationManager enable or not.
     *
     * @return true LocationManager enable, false otherwise.
     */
    public boolean IsLocationEnabled() {
        LocationManager locationManager = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Either the GPS provider or the network provider counts as enabled.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } else {
            return false;
        }
    }

    public void NetworkStatusChanged() {
        EventDispatcher.dispatchEvent(this, "NetworkStatusChanged");
    }

    public void OnError(int errorCode, String errorMessage) {
        EventDispatcher.dispatchEvent(this, "OnError", errorCode, errorMessage);
    }

    public void ShowProgressDialog(boolean show) {
        this.progressEnabled = show;
    }

    public boolean ShowProgressDialog() {
        return this.progressEnabled;
    }

    public void StartBroadcastOnce(String password, boolean broadcast) {
        // From Android 9, missing location services are reported through OnError with code -1 and
        // nothing starts. The same happens below when getWifiInfo finds no connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!IsLocationEnabled()) {
                OnError(-1, "当前设备未开启定位服务");
                return;
            }
        }
        Object[] wifiInfo = getWifiInfo();
        if (wifiInfo == null) {
            OnError(-1, "当前设备未连接 WiFi");
            return;
        }
        // Uses the connected network's SSID and BSSID and waits for a single device result.
        startBroadcast((String) wifiInfo[0], (String) wifiInfo[1], password, 1, broadcast);
    }

    /**
     * @param ssidStr          the SSID of the router
     * @param bssidStr         the BSSID of the router
     * @param passwordStr      the WiFi password
     * @param numOfResultES    the number of expected results
     * @param broadcast        true/false.
     */
    public void StartBroadcasting(String ssidStr, String bssidStr, String passwordStr, int numOfResultES,
                                  boolean broadcast) {
        startBroadcast(ssidStr, bssidStr, passwordStr, numOfResultES, broadcast);
    }

    /**
     * BroadcastingCanceled fires even when no broadcast was running.
     */
    public void StopBroadcasting() {
        if (null != broadcastTask) {
            broadcastTask.cancelBroadcast();
        }
        BroadcastingCanceled();
    }

    @Override
    public void onClear() {
        // unregisterReceiver throws when Initialize never ran or another teardown callback already
        // unregistered, so all three callbacks tolerate that.
        try {
            form.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }

    @Override
    public void onDelete() {
        try {
            form.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }

    @Override
    public void onDestroy() {
        try {
            form.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }

    @Override
    public void onEsptouchResultAdded(final IEsptouchResult result) {
        // Failed results are dropped. Each successful one is posted to the UI thread wrapped in a
        // SmartConfigDeviceTask.
        if (result.isSuc()) {
            form.runOnUiThread(new SmartConfigDeviceTask(this, result));
        }
    }

    class WifiStateReceiver extends BroadcastReceiver {
        final EspSmartConfig outer = EspSmartConfig.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while another form is active are ignored.
            if (Form.getActiveForm() != form) {
                return;
            }
            String action = intent.getAction();
            // Only this action posts a NetworkStatusRunnable. The provider change action
            // registered on Android 9 and later is received and then dropped.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                form.runOnUiThread(new NetworkStatusRunnable(this));
            }
        }
    }

    /**
     * Runs one ESPTouch session. onPreExecute shows the optional dialog on the UI thread,
     * doInBackground runs executeBroadcast on a worker thread, and onPostExecute passes the
     * results to onBroadcastFinished back on the UI thread.
     */
    class BroadcastTask extends AsyncTask {
        final EspSmartConfig outer = EspSmartConfig.this;
        /**
         * Held while esptouchTask is built and configured.
         */
        final Object lock = new Object();
        ProgressDialog progressDialog;
        /**
         * Set on the worker thread and read by cancelBroadcast. It is still null if the task is
         * cancelled before setup, in which case there is nothing to interrupt.
         */
        IEsptouchTask esptouchTask;

        protected List<IEsptouchResult> executeBroadcast(byte[]... params) {
            int numOfResultES;
            synchronized (lock) {
                byte[] ssid = params[0];
                byte[] bssid = params[1];
                byte[] password = params[2];
                byte[] numOfResultESBytes = params[3];
                byte[] broadcast = params[4];
                // An empty count array gives -1. Otherwise the decimal text is parsed, so "1"
                // gives 1.
                numOfResultES = (numOfResultESBytes.length == 0) ? -1 :
                        Integer.parseInt(new String(numOfResultESBytes));
                esptouchTask = new EsptouchTask(ssid, bssid, password,
                        form.getApplicationContext());
                esptouchTask.setPackageBroadcast(broadcast[0] == 1);
                esptouchTask.setEsptouchListener(EspSmartConfig.this);
            }
            // Called outside the lock. The returned list becomes the task result that
            // onPostExecute receives.
            return esptouchTask.executeForResults(numOfResultES);
        }

        /**
         * Cancels the task, closes the progress dialog and interrupts the broadcast.
         */
        void cancelBroadcast() {
            // After cancel, AsyncTask skips onPostExecute. onBroadcastFinished therefore does not
            // run, the field is not cleared there, and no result runnable is posted.
            cancel(true);
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            if (null != esptouchTask) {
                esptouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
            // Back presses cannot close the dialog. Only its negative button can, through a
            // CancelBroadcastListener that is given this task.
            if (progressEnabled) {
                progressDialog = new ProgressDialog(form);
                progressDialog.setTitle("正在发送配网广播");
                progressDialog.setMessage("请稍候……");
                progressDialog.setCancelable(false);
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new CancelBroadcastListener(this));
                progressDialog.show();
                Form.addPopup(progressDialog);
            }
        }

        protected void onBroadcastFinished(List<IEsptouchResult> result) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            // Clearing the field marks that no broadcast is running, so the next start has nothing
            // to cancel.
            broadcastTask = null;
            form.runOnUiThread(new BroadcastResultRunnable(this, result));
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Undoes the byte[][] packing done in startBroadcast.
            return executeBroadcast((byte[][]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onBroadcastFinished((List<IEsptouchResult>) o);
        }
    }
}
