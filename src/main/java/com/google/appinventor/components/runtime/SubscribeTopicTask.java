/*
 * Subscribes the connection's client to a topic at the given QoS. On success it posts a
 * SubscribedNotifyTask to the form's UI thread. On any Throwable it reports error code -3 with a
 * message naming the topic and the throwable's message.
 */
package com.google.appinventor.components.runtime;

class SubscribeTopicTask implements Runnable {
  final MqttClient.MqttConnection connection;

  final String topic;

  final int qos;

  SubscribeTopicTask(MqttClient.MqttConnection connection, String topic, int qos) {
    this.connection = connection;
    this.topic = topic;
    this.qos = qos;
  }

  @Override
  public void run() {
    try {
      this.connection.mqttClient.subscribe(this.topic, this.qos);
      this.connection.outer.form.runOnUiThread(new SubscribedNotifyTask(this));
    } catch (Throwable throwable) {
      this.connection.reportError(-3, "\u8ba2\u9605\u4e3b\u9898[" + this.topic + "]\u5931\u8d25\uff1a" + throwable.getMessage());
    }
  }
}
