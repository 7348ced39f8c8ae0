package com.google.appinventor.components.runtime;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Raises MessageReceived with the topic and the payload as UTF-8 text on the UI thread.
 */
class MqttMessageArrivedNotifier implements Runnable {
  final MqttClient.MqttConnection connection;
  final String topic;
  final MqttMessage message;

  MqttMessageArrivedNotifier(MqttClient.MqttConnection connection, String topic, MqttMessage message) {
    this.connection = connection;
    this.topic = topic;
    this.message = message;
  }

  @Override
  public void run() {
    connection.outer.MessageReceived(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
  }
}
