/*
 * Reports a timed-out request: run raises the Web component's TimedOut event with the pending
 * request's URL.
 */
package com.google.appinventor.components.runtime;

class WebTimeoutTask implements Runnable {
  final Web web;

  final Web.PendingRequest request;

  WebTimeoutTask(Web web, Web.PendingRequest request) {
    this.web = web;
    this.request = request;
  }

  @Override
  public void run() {
    this.web.TimedOut(this.request.url);
  }
}
