package com.google.appinventor.components.runtime;

/**
 * Ends an MqttClient's connection when the form is cleared, as deleting the component does.
 */
class MqttClearHandler implements OnClearListener {
  final MqttClient client;

  MqttClearHandler(MqttClient client) {
    this.client = client;
  }

  @Override
  public void onClear() {
    client.onDelete();
  }
}
