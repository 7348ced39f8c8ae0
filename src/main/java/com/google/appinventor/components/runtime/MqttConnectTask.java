/*
 * Builds connect options from the MqttClient component's settings and connects the connection's
 * client on the thread running this task. Connected is raised on the UI thread only after connect
 * returns; an MqttException goes instead to the connection's reportError with code -2 and the
 * exception's message.
 */
package com.google.appinventor.components.runtime;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Connects with the component's account and timing settings on the connection's thread, then
 * raises Connected on the UI thread; a failure is reported through OnError.
 */
class MqttConnectTask implements Runnable {
  final MqttClient.MqttConnection connection;

  MqttConnectTask(MqttClient.MqttConnection connection) {
    this.connection = connection;
  }

  @Override
  public void run() {
    MqttClient component = connection.outer;
    MqttConnectOptions options = new MqttConnectOptions();
    // Null or empty credentials are left unset, so the broker is asked without a user name or
    // password.
    if (component.username != null && component.username.length() > 0) {
      options.setUserName(component.username);
    }
    if (component.password != null && component.password.length() > 0) {
      options.setPassword(component.password.toCharArray());
    }
    options.setConnectionTimeout(component.connectionTimeout);
    options.setKeepAliveInterval(component.keepAliveInterval);
    options.setAutomaticReconnect(component.automaticReconnect);
    try {
      // Blocks this thread until the broker answers or the connection timeout passes.
      connection.mqttClient.connect(options);
      component.form.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          component.Connected();
        }
      });
    } catch (MqttException e) {
      connection.reportError(-2, "连接失败：" + e.getMessage());
    }
  }
}
