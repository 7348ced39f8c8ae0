/*
 * Holds one error code and message until run, then passes both unchanged to OnError of the
 * component that owns the connection.
 */
package com.google.appinventor.components.runtime;

/**
 * Raises OnError on the UI thread.
 */
class MqttErrorNotifier implements Runnable {
  final MqttClient.MqttConnection connection;
  final int errorNumber;
  final String message;

  MqttErrorNotifier(MqttClient.MqttConnection connection, int errorNumber, String message) {
    this.connection = connection;
    this.errorNumber = errorNumber;
    this.message = message;
  }

  @Override
  public void run() {
    connection.outer.OnError(errorNumber, message);
  }
}
