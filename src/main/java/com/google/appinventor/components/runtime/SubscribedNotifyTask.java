/*
 * Raises the Subscribed event on the connection's outer component, reading the topic and QoS back
 * from the SubscribeTopicTask that created it.
 */
package com.google.appinventor.components.runtime;

class SubscribedNotifyTask implements Runnable {
  final SubscribeTopicTask task;

  SubscribedNotifyTask(SubscribeTopicTask subscribeTopicTask) {
    this.task = subscribeTopicTask;
  }

  @Override
  public void run() {
    this.task.connection.outer.Subscribed(this.task.topic, this.task.qos);
  }
}
