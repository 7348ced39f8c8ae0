package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView that plays an animated GIF given as bytes, frame by frame on the UI thread; other
 * images (PNG, JPEG, WebP) are shown as one still frame. The GIF's frames are decoded here, so
 * that playback can pause, seek and count its loops.
 */
public class AnimatedImageView extends ImageView {
  /** Told when the frames have run through the last loop. */
  public interface FrameCallback {
    void onAnimationEnd();
  }

  /** Told when playback starts. */
  public interface PlaybackCallback {
    void onPlaybackStarted();
  }

  /** Frames shown for less than 20 ms play at 100 ms, as browsers do. */
  private static final int MIN_DELAY_MS = 20;
  private static final int DEFAULT_DELAY_MS = 100;

  private byte[] source = new byte[0];
  private final List<Bitmap> frames = new ArrayList<>();
  private final List<Integer> delays = new ArrayList<>();
  private Handler handler;
  private FrameCallback frameCallback;
  private PlaybackCallback playbackCallback;
  private int frame;
  private int loopCount = -1;
  private int loopsDone;
  private boolean playing;
  private final Runnable advance = new Runnable() {
    @Override
    public void run() {
      if (frame + 1 < frames.size()) {
        show(frame + 1);
      } else if (loopCount > 0 && ++loopsDone >= loopCount) {
        playing = false;
        if (frameCallback != null) {
          frameCallback.onAnimationEnd();
        }
        return;
      } else {
        show(0);
      }
      handler.postDelayed(this, delays.get(frame));
    }
  };

  public AnimatedImageView(ComponentContainer container) {
    super(container.$context());
  }

  public void setFrameCallback(FrameCallback callback) {
    frameCallback = callback;
  }

  public void setPlaybackCallback(PlaybackCallback callback) {
    playbackCallback = callback;
  }

  /** Shows the first frame of the new image; playback stops. */
  public void setSource(byte[] bytes) {
    pause();
    source = bytes;
    frames.clear();
    delays.clear();
    if (!decodeGif(bytes)) {
      Bitmap still = bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      if (still != null) {
        frames.add(still);
        delays.add(0);
      }
    }
    loopsDone = 0;
    if (frames.isEmpty()) {
      frame = 0;
      setImageDrawable(null);
    } else {
      show(0);
    }
  }

  /** Readies playback: frames advance on the UI thread's handler. */
  public void prepare() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
  }

  /** Loops to play before stopping; -1 (or 0) plays for ever. */
  public void setLoopCount(int count) {
    loopCount = count;
  }

  public void start() {
    if (handler == null || playing || frames.size() < 2) {
      return;
    }
    playing = true;
    loopsDone = 0;
    handler.postDelayed(advance, delays.get(frame));
    if (playbackCallback != null) {
      playbackCallback.onPlaybackStarted();
    }
  }

  public void pause() {
    playing = false;
    if (handler != null) {
      handler.removeCallbacks(advance);
    }
  }

  public boolean isPlaying() {
    return playing;
  }

  /** One loop, in milliseconds. */
  public int getDuration() {
    int duration = 0;
    for (int delay : delays) {
      duration += delay;
    }
    return duration;
  }

  /** Shows the frame that is on screen at that time of a loop. */
  public void seekTo(int millis) {
    if (frames.isEmpty()) {
      return;
    }
    int target = 0;
    for (int elapsed = delays.get(0); elapsed <= millis % Math.max(1, getDuration()) && target + 1 < frames.size();
        elapsed += delays.get(target)) {
      target++;
    }
    show(target);
    if (playing) {
      handler.removeCallbacks(advance);
      handler.postDelayed(advance, delays.get(frame));
    }
  }

  /** The frame on screen, or null without an image. */
  public Bitmap getBitmap() {
    return frames.isEmpty() ? null : frames.get(frame);
  }

  public String encodeToBase64String() {
    return Base64.encodeToString(source, Base64.NO_WRAP);
  }

  /** Without a scale type the picture is fitted into the view, keeping its proportions. */
  @Override
  public void setScaleType(ScaleType scaleType) {
    super.setScaleType(scaleType == null ? ScaleType.FIT_CENTER : scaleType);
  }

  public void release() {
    pause();
    frames.clear();
    delays.clear();
    setImageDrawable(null);
  }

  private void show(int index) {
    frame = index;
    setImageBitmap(frames.get(index));
  }

  // GIF decoding: the blocks of the file, then each image's LZW-coded colour indices.

  private boolean decodeGif(byte[] gif) {
    if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') {
      return false;
    }
    int width = u16(gif, 6);
    int height = u16(gif, 8);
    int position = 13;
    int[] globalColors = null;
    if ((gif[10] & 0x80) != 0) {
      globalColors = colors(gif, position, 2 << (gif[10] & 7));
      position += 3 * (2 << (gif[10] & 7));
    }
    int[] canvas = new int[width * height];
    int delay = 0;
    int disposal = 0;
    int transparent = -1;
    try {
      while (position < gif.length && gif[position] != 0x3B) {
        if (gif[position] == 0x21) {
          if ((gif[position + 1] & 0xff) == 0xF9) {
            int packed = gif[position + 3];
            disposal = (packed >> 2) & 7;
            delay = u16(gif, position + 4) * 10;
            transparent = (packed & 1) != 0 ? gif[position + 6] & 0xff : -1;
          }
          position = skipSubBlocks(gif, position + 2);
          continue;
        }
        int left = u16(gif, position + 1);
        int top = u16(gif, position + 3);
        int frameWidth = u16(gif, position + 5);
        int frameHeight = u16(gif, position + 7);
        int packed = gif[position + 9];
        position += 10;
        int[] palette = globalColors;
        if ((packed & 0x80) != 0) {
          palette = colors(gif, position, 2 << (packed & 7));
          position += 3 * (2 << (packed & 7));
        }
        int minCodeSize = gif[position++];
        int end = skipSubBlocks(gif, position);
        int[] indices = lzw(gif, position, minCodeSize, frameWidth * frameHeight);
        position = end;
        int[] previous = disposal == 3 ? canvas.clone() : null;
        boolean interlaced = (packed & 0x40) != 0;
        for (int row = 0; row < frameHeight; row++) {
          int y = top + (interlaced ? interlacedRow(row, frameHeight) : row);
          for (int x = 0; x < frameWidth && y < height; x++) {
            int index = indices[row * frameWidth + x];
            if (index != transparent && left + x < width) {
              canvas[y * width + left + x] = palette[index];
            }
          }
        }
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay < MIN_DELAY_MS ? DEFAULT_DELAY_MS : delay);
        if (disposal == 2) {
          for (int y = top; y < Math.min(height, top + frameHeight); y++) {
            for (int x = left; x < Math.min(width, left + frameWidth); x++) {
              canvas[y * width + x] = 0;
            }
          }
        } else if (previous != null) {
          canvas = previous;
        }
        delay = 0;
        disposal = 0;
        transparent = -1;
      }
    } catch (RuntimeException e) {
      // A damaged file keeps the frames decoded before the damage.
    }
    return !frames.isEmpty();
  }

  private static int u16(byte[] data, int at) {
    return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8;
  }

  private static int[] colors(byte[] data, int at, int count) {
    int[] palette = new int[256];
    for (int i = 0; i < count; i++) {
      palette[i] = 0xff000000 | (data[at + 3 * i] & 0xff) << 16 | (data[at + 3 * i + 1] & 0xff) << 8
          | (data[at + 3 * i + 2] & 0xff);
    }
    return palette;
  }

  private static int skipSubBlocks(byte[] data, int at) {
    while (data[at] != 0) {
      at += (data[at] & 0xff) + 1;
    }
    return at + 1;
  }

  /** The image row stored at position row of an interlaced image (passes of 8, 8, 4 and 2). */
  private static int interlacedRow(int row, int height) {
    int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
    for (int[] pass : passes) {
      int rows = (height - pass[0] + pass[1] - 1) / pass[1];
      if (row < rows) {
        return pass[0] + row * pass[1];
      }
      row -= rows;
    }
    return row;
  }

  /** Decodes the LZW-coded indices held in the sub-blocks starting at the position. */
  private static int[] lzw(byte[] data, int at, int minCodeSize, int pixels) {
    int clear = 1 << minCodeSize;
    int[] prefix = new int[4096];
    int[] suffix = new int[4096];
    int[] first = new int[4096];
    int[] length = new int[4096];
    for (int code = 0; code < clear; code++) {
      suffix[code] = code;
      first[code] = code;
      length[code] = 1;
    }
    int[] out = new int[pixels];
    int written = 0;
    int codeSize = minCodeSize + 1;
    int next = clear + 2;
    int previous = -1;
    int bits = 0;
    int bitCount = 0;
    int blockLeft = 0;
    while (written < pixels) {
      while (bitCount < codeSize) {
        if (blockLeft == 0) {
          blockLeft = data[at++] & 0xff;
          if (blockLeft == 0) {
            return out;
          }
        }
        bits |= (data[at++] & 0xff) << bitCount;
        bitCount += 8;
        blockLeft--;
      }
      int code = bits & ((1 << codeSize) - 1);
      bits >>= codeSize;
      bitCount -= codeSize;
      if (code == clear) {
        codeSize = minCodeSize + 1;
        next = clear + 2;
        previous = -1;
        continue;
      }
      if (code == clear + 1) {
        break;
      }
      int entry = code;
      if (previous >= 0 && next < 4096) {
        // The new entry is the previous string plus the first index of this one (or of itself).
        prefix[next] = previous;
        suffix[next] = first[code < next ? code : previous];
        first[next] = first[previous];
        length[next] = length[previous] + 1;
        if (code == next) {
          entry = next;
        }
        next++;
        if (next == 1 << codeSize && codeSize < 12) {
          codeSize++;
        }
      }
      int end = Math.min(pixels, written + length[entry]);
      for (int i = written + length[entry] - 1, c = entry; c >= 0 && i >= written; i--) {
        if (i < end) {
          out[i] = suffix[c];
        }
        c = length[c] > 1 ? prefix[c] : -1;
      }
      written = end;
      previous = code;
    }
    return out;
  }
}
