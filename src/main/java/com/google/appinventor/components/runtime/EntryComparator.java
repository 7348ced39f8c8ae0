package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.YailList;

import java.util.Comparator;

/**
 * Orders listed entries (name, size, date) by name, ignoring case.
 */
class EntryComparator implements Comparator<YailList> {
  final FtpClient ftpClient;

  EntryComparator(FtpClient ftpClient) {
    this.ftpClient = ftpClient;
  }

  @Override
  public int compare(YailList first, YailList second) {
    return first.getString(0).compareToIgnoreCase(second.getString(0));
  }
}
