package com.google.appinventor.components.runtime;

import android.os.Handler;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Disconnects and closes a client on its thread, then ends that thread.
 */
class MqttDisconnectTask implements Runnable {
  final MqttClient.MqttConnection connection;
  final org.eclipse.paho.client.mqttv3.MqttClient client;
  final Handler handler;

  MqttDisconnectTask(MqttClient.MqttConnection connection, org.eclipse.paho.client.mqttv3.MqttClient client,
      Handler handler) {
    this.connection = connection;
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void run() {
    try {
      if (client.isConnected()) {
        client.disconnect();
      }
      client.close();
    } catch (MqttException e) {
      // The link is gone either way.
    }
    handler.getLooper().quit();
  }
}
