/*
 * Removes one topic subscription through the connection's client. Unsubscribed is raised with that
 * topic only when unsubscribe returns. An MqttException goes to reportError with code -5 and the
 * topic in its message.
 */
package com.google.appinventor.components.runtime;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Unsubscribes from a topic on the connection's thread, then raises Unsubscribed on the UI thread.
 */
class MqttUnsubscribeTask implements Runnable {
  final MqttClient.MqttConnection connection;
  final String topic;

  MqttUnsubscribeTask(MqttClient.MqttConnection connection, String topic) {
    this.connection = connection;
    this.topic = topic;
  }

  @Override
  public void run() {
    try {
      connection.mqttClient.unsubscribe(topic);
      connection.outer.form.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          connection.outer.Unsubscribed(topic);
        }
      });
    } catch (MqttException e) {
      connection.reportError(-5, "取消订阅主题[" + topic + "]失败：" + e.getMessage());
    }
  }
}
