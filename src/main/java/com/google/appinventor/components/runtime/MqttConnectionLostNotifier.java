package com.google.appinventor.components.runtime;

/**
 * Raises ConnectionLost with the cause's message on the UI thread.
 */
class MqttConnectionLostNotifier implements Runnable {
  final MqttClient.MqttConnection connection;
  final Throwable cause;

  MqttConnectionLostNotifier(MqttClient.MqttConnection connection, Throwable cause) {
    this.connection = connection;
    this.cause = cause;
  }

  @Override
  public void run() {
    connection.outer.ConnectionLost(cause == null ? "" : String.valueOf(cause.getMessage()));
  }
}
