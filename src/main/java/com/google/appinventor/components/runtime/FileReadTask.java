/*
 * Delivers text read for the File component: run raises GotBase64Text when the isBase64 flag is
 * set, otherwise GotText, with the same string.
 */
package com.google.appinventor.components.runtime;

class FileReadTask implements Runnable {
  final File file;

  final boolean isBase64;

  final String text;

  FileReadTask(File file, boolean isBase64, String text) {
    this.file = file;
    this.isBase64 = isBase64;
    this.text = text;
  }

  @Override
  public void run() {
    if (this.isBase64) {
      this.file.GotBase64Text(this.text);
    } else {
      this.file.GotText(this.text);
    }
  }
}
