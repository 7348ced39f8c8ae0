/*
 * Publishes one text message through the connection's client. MessageSent gets the same topic and
 * text only after publish returns. An MqttException goes to reportError with code -4 and the topic
 * in its message.
 */
package com.google.appinventor.components.runtime;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Publishes a message on the connection's thread, then raises MessageSent on the UI thread.
 */
class MqttPublishTask implements Runnable {
  final MqttClient.MqttConnection connection;
  final String message;
  final int qos;
  final boolean retain;
  final String topic;

  MqttPublishTask(MqttClient.MqttConnection connection, String message, int qos, boolean retain, String topic) {
    this.connection = connection;
    this.message = message;
    this.qos = qos;
    this.retain = retain;
    this.topic = topic;
  }

  @Override
  public void run() {
    try {
      // The text is sent as UTF-8 bytes, so "é" becomes two bytes on the wire; qos and retain are
      // passed to the broker unchanged.
      connection.mqttClient.publish(topic, message.getBytes(StandardCharsets.UTF_8), qos, retain);
      connection.outer.form.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          connection.outer.MessageSent(topic, message);
        }
      });
    } catch (MqttException e) {
      connection.reportError(-4, "发布消息到主题[" + topic + "]失败：" + e.getMessage());
    }
  }
}
