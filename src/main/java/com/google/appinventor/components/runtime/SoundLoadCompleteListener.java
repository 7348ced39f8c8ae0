/*
 * Sets the loaded flag on the handler's outer object when the SoundPool reports a finished load;
 * sampleId and status are not read, so the flag is set whatever the status.
 */
package com.google.appinventor.components.runtime;

import android.media.SoundPool;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
  final Sound.SoundPoolHandler handler;

  SoundLoadCompleteListener(Sound.SoundPoolHandler soundPoolHandler) {
    this.handler = soundPoolHandler;
  }

  @Override
  public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    this.handler.outer.loaded = true;
  }
}
