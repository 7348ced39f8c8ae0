package com.google.appinventor.components.runtime;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 连接MQTT服务，完成消息的订阅、发布
 * 基于 Eclipse Paho 客户端库。
 **/
public class MqttClient extends AndroidNonvisibleComponent implements Deleteable {

    /**
     * Owns one Paho client and the handler thread that runs its operations. Methods that read or
     * replace mqttClient and handler are synchronized on this object.
     */
    class MqttConnection implements MqttCallback {

        final MqttClient outer = MqttClient.this;

        /**
         * The Paho Java {@link org.eclipse.paho.client.mqttv3.MqttClient}.
         */
        org.eclipse.paho.client.mqttv3.MqttClient mqttClient;

        /**
         * Handler on a background thread that runs the client operations.
         */
        private Handler handler;


        private MqttConnection() {}

        /**
         * Disconnects the client on the handler thread.
         */
        private synchronized void disconnect() {
            if (mqttClient != null) {
                final org.eclipse.paho.client.mqttv3.MqttClient client = mqttClient;
                final Handler currentHandler = handler;
                // The fields are nulled before posting, so isClientConnected turns false at once
                // and the next connect builds a fresh client and thread. A second call does
                // nothing.
                mqttClient = null;
                handler = null;

                currentHandler.post(new MqttDisconnectTask(this, client, currentHandler));
            }
        }

        /**
         * Checks whether the device has an active network connection.
         */
        private boolean isNetworkConnected() {
            // getActiveNetworkInfo returns null when there is no active network.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) form.getSystemService
                (Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

            return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
        }

        /**
         * Connects to an MQTT server if the connection doesn't already exist.
         */
        private synchronized void connect() {
            // Problems are reported through OnError instead of thrown. The network check comes
            // before the existing-connection check.
            if (!isNetworkConnected()) {
                OnError(-1, "设备未连接网络");
            } else if (isClientConnected()){
                OnError(-1, "已连接");
            } else {
                // The thread is reused while handler is set. disconnect clears it, so the next
                // connect starts a new thread.
                if (handler == null) {
                    final HandlerThread handlerThread = new HandlerThread("HandlerThread-MqttService");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }

                try {
                    // Each connect creates a new client with in-memory persistence, so in-flight
                    // message state does not outlive the process.
                    mqttClient = new org.eclipse.paho.client.mqttv3.MqttClient(serverUri, clientId,
                            new MemoryPersistence());
                    mqttClient.setCallback(this);
                    // waitTimeout is in seconds and Paho takes milliseconds, so 30 becomes 30000.
                    mqttClient.setTimeToWait(waitTimeout * 1000);

                    // The connection is made on the handler thread, so IsConnected may still be
                    // false right after Connect returns.
                    handler.post(new MqttConnectTask(this));
                } catch (MqttException e) {
                    // A construction failure escapes as an unchecked exception instead of going
                    // through OnError.
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Reports an error to the application.
         *
         * @param errorNumber The error number
         * @param message     The error message
         */
        void reportError(final int errorNumber, final String message) {
            form.runOnUiThread(new MqttErrorNotifier(this, errorNumber, message));
        }

        /**
         * Unsubscribes from the given topic.
         *
         * @param topic The topic to unsubscribe
         */
        private synchronized void unsubscribe(String topic) {
            // Error -1 means not connected and is checked first; -3 means an empty topic.
            if (!isClientConnected()) {
                OnError(-1, "未连接");
            } else if (topic == null || topic.length() == 0) {
                OnError(-3, "主题不能为空");
            } else {
                handler.post(new MqttUnsubscribeTask(this, topic));
            }
        }

        /**
         * Subscribes to the given topic at the given quality of service.
         *
         * @param topic The topic to subscribe
         * @param qos   The quality of service
         */
        private synchronized void subscribe(String topic, int qos) {
            if (!isClientConnected()) {
                OnError(-1, "未连接");
            } else if (topic == null || topic.length() == 0) {
                OnError(-3, "主题不能为空");
            } else {
                handler.post(new SubscribeTopicTask(this, topic, qos));
            }
        }

        /**
         * Publishes the message with the given topic, qos, and retained values.
         *
         * @param topic    The topic to publish to
         * @param message  The message
         * @param retain   If the message is retained
         * @param qos      The quality of service
         */
        private synchronized void publish(String topic, String message, boolean retain, int qos) {
            if (!isClientConnected()) {
                OnError(-1, "未连接");
            } else if (topic == null || topic.length() == 0) {
                OnError(-3, "主题不能为空");
            } else {
                handler.post(new MqttPublishTask(this, message, qos, retain, topic));
            }
        }

        /**
         * Checks if this MQTT Client is connected.
         *
         * @return The connection status
         */
        private synchronized boolean isClientConnected() {
            return (mqttClient != null && mqttClient.isConnected());
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Paho calls this on its own thread; the event is moved to the UI thread.
            form.runOnUiThread(new MqttConnectionLostNotifier(this, cause));
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // Null messages are dropped without an event.
            if (message != null) {
                form.runOnUiThread(new MqttMessageArrivedNotifier(this, topic, message));
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // Do nothing...
        }
    }

    /**
     * Created lazily by Connect and set to null by Disconnect and onDelete.
     */
    private MqttConnection connection;
    private String serverUri = "tcp://broker.hivemq.com:1883";
    /**
     * The id comes from ANDROID_ID; a null id is concatenated as "mqttapp-null".
     */
    private String clientId = defaultClientId();
    String username = "";
    String password = "";
    int connectionTimeout = 10;
    /**
     * Given in seconds. It is read only in connect, so changes apply to later connections.
     */
    private int waitTimeout = 30;
    int keepAliveInterval = 60;
    boolean automaticReconnect;

    public MqttClient(ComponentContainer container) {
        super(container.$form());
        // 注册窗体清除时的回调
        form.registerForOnClear(new MqttClearHandler(this));
    }

    private String defaultClientId() {
        String androidId = Settings.Secure.getString(form.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return "mqttapp-" + androidId;
    }

    public void AutomaticReconnect(boolean flag) {
        automaticReconnect = flag;
    }

    public boolean AutomaticReconnect() {
        return automaticReconnect;
    }

    public String ClientId() {
        return clientId;
    }

    public void ClientId(String id) {
        // Surrounding whitespace is trimmed. Null or blank ids are ignored and the previous id is
        // kept.
        if (id != null) {
            id = id.trim();
            if (id.length() > 0) {
                clientId = id;
            }
        }
    }

    public void Connect() {
        // Reusing the connection makes a second Connect hit the already-connected check instead of
        // opening another client.
        if (connection == null) {
            connection = new MqttConnection();
        }
        connection.connect();
    }

    public void Connected() {
        EventDispatcher.dispatchEvent(this, "Connected");
    }

    public void ConnectionLost(String reason) {
        // Only null is suppressed; Disconnect passes an empty reason, which still fires the event.
        if (reason != null) {
            EventDispatcher.dispatchEvent(this, "ConnectionLost", reason);
        }
    }

    public int ConnectionTimeout() {
        return connectionTimeout;
    }

    public void ConnectionTimeout(int timeoutInSeconds) {
        connectionTimeout = timeoutInSeconds;
    }

    public void Disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
            // The event fires at once, before the background disconnect has finished.
            ConnectionLost("");
        }
    }

    /**
     * 获取连接状态
     */
    public boolean IsConnected() {
        return (connection != null && connection.isClientConnected());
    }

    public int KeepAliveInterval() {
        return keepAliveInterval;
    }

    /**
     * Sets a new "Keep Alive" interval
     */
    public void KeepAliveInterval(int seconds) {
        keepAliveInterval = seconds;
    }

    public void MessageReceived(String topic, String message) {
        if (topic != null && message != null) {
            EventDispatcher.dispatchEvent(this, "MessageReceived", topic, message);
        }
    }

    public void MessageSent(String topic, String message) {
        if (topic != null && message != null) {
            EventDispatcher.dispatchEvent(this, "MessageSent", topic, message);
        }
    }

    /**
     * 触发错误事件
     */
    public void OnError(int errorNumber, String message) {
        EventDispatcher.dispatchEvent(this, "OnError", errorNumber, message);
    }

    public String Password() {
        return password;
    }

    public void Password(String password) {
        this.password = password;
    }

    /**
     * Publishes the given message to the given topic with the given quality of service.
     *
     * @param topic     The topic to publish to
     * @param message   The message to send
     * @param retained  If the message is retained
     * @param qos       The quality of service
     */
    public void Publish(String topic, String message, boolean retained, int qos) {
        // This check also covers a null connection; connection.publish repeats it and also
        // validates the topic.
        if (!IsConnected()) {
            OnError(-1, "未连接");
        } else {
            connection.publish(topic, message, retained, qos);
        }
    }

    public String ServerUri() {
        return serverUri;
    }

    public void ServerUri(String uri) {
        serverUri = uri;
    }

    /**
     * Subscribes to the given topic at the given quality of service.
     * To receive notifications when new messages arrive at this topic, use the
     * {@link #MessageReceived(String, String)} event.
     *
     * @param topic     The topic to subscribe
     * @param qos       The quality of service
     */
    public void Subscribe(String topic, int qos) {
        if (!IsConnected()) {
            OnError(-1, "未连接");
        } else {
            connection.subscribe(topic, qos);
        }
    }

    public void Subscribed(String topic, int qos) {
        EventDispatcher.dispatchEvent(this, "Subscribed", topic, qos);
    }

    public void Unsubscribe(String topic) {
        if (!IsConnected()) {
            OnError(-1, "未连接");
        } else {
            connection.unsubscribe(topic);
        }
    }

    public void Unsubscribed(String topic) {
        EventDispatcher.dispatchEvent(this, "Unsubscribed", topic);
    }

    public String Username() {
        return username;
    }

    public void Username(String username) {
        this.username = username;
    }

    public int WaitTimeout() {
        return waitTimeout;
    }

    public void WaitTimeout(int waitTimeout) {
        this.waitTimeout = waitTimeout;
    }

    @Override
    public void onDelete() {
        // Unlike Disconnect, this raises no ConnectionLost event.
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
