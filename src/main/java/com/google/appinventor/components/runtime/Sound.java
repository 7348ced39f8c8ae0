package com.google.appinventor.components.runtime;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.google.appinventor.components.runtime.util.ErrorMessages;

import java.io.IOException;

/**
 * Plays a short sound. Its Source is loaded into a SoundPool; Play plays it once loaded and
 * reports an error before that.
 */
public class Sound extends AndroidNonvisibleComponent implements Deleteable, OnDestroyListener {
  /** Set by SoundLoadCompleteListener when the pool has loaded the source. */
  volatile boolean loaded;
  private final SoundPoolHandler handler = new SoundPoolHandler();
  private String source = "";

  public Sound(ComponentContainer container) {
    super(container.$form());
    form.registerForOnDestroy(this);
  }

  /** A file path or an asset name (also as //name or file:///android_asset/name). */
  public void Source(String path) {
    source = path == null ? "" : path;
    try {
      handler.load(source);
    } catch (IOException e) {
      form.dispatchErrorOccurredEvent(this, "Source", ErrorMessages.ERROR_UNABLE_TO_LOAD_MEDIA, source);
    }
  }

  public void Play() {
    if (!loaded) {
      form.dispatchErrorOccurredEvent(this, "Play", ErrorMessages.ERROR_SOUND_NOT_READY, source);
      return;
    }
    handler.play();
  }

  public void Stop() {
    handler.stop();
  }

  @Override
  public void onDelete() {
    handler.pool.release();
  }

  @Override
  public void onDestroy() {
    onDelete();
  }

  /** Owns the SoundPool: loads the source into it and plays it. */
  class SoundPoolHandler {
    final Sound outer = Sound.this;
    final SoundPool pool = new SoundPool.Builder().setMaxStreams(4)
        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
    private int soundId;
    private int streamId;

    SoundPoolHandler() {
      pool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
    }

    void load(String path) throws IOException {
      loaded = false;
      if (soundId != 0) {
        pool.unload(soundId);
        soundId = 0;
      }
      if (path.isEmpty()) {
        return;
      }
      if (path.startsWith("/")) {
        soundId = pool.load(path, 1);
      } else {
        String asset = path.replaceFirst("^(//|file:///android_asset/)", "");
        soundId = pool.load(form.getAssets().openFd(asset), 1);
      }
    }

    void play() {
      streamId = pool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    void stop() {
      pool.stop(streamId);
    }
  }
}
