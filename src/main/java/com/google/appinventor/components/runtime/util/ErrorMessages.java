/*
 * Maps component error numbers to Chinese format strings, which a static block fills once, and
 * formats the message for a number by passing its arguments through String.format.
 */
package com.google.appinventor.components.runtime.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The text of each error number that components report through the form's ErrorOccurred.
 */
public final class ErrorMessages {
  public static final int ERROR_UNABLE_TO_LOAD_MEDIA = 701;
  public static final int ERROR_SOUND_NOT_READY = 710;
  public static final int ERROR_WEB_UNABLE_TO_GET = 1101;
  public static final int ERROR_CANNOT_FIND_FILE = 2101;
  public static final int ERROR_IMAGE_CANNOT_ROTATE = 3001;

  /**
   * Only the static initializer writes to this map, and formatMessage only reads it. Its keys are
   * the error-number constants above.
   */
  private static final Map<Integer, String> messages = new HashMap<>();

  static {
    messages.put(ERROR_UNABLE_TO_LOAD_MEDIA, "无法加载 %s");
    messages.put(ERROR_SOUND_NOT_READY, "声音 %s 还没有加载好");
    messages.put(ERROR_WEB_UNABLE_TO_GET, "无法从 %s 获得响应");
    messages.put(ERROR_CANNOT_FIND_FILE, "找不到文件 %s");
    messages.put(ERROR_IMAGE_CANNOT_ROTATE, "当前设备不支持旋转图片");
  }

  private ErrorMessages() {
  }

  public static String formatMessage(int errorNumber, Object[] messageArgs) {
    String format = messages.get(errorNumber);
    // A number with no registered format gives a generic text that ends with the number itself, so
    // a lookup miss never reaches String.format with a null format.
    if (format == null) {
      return "错误 " + errorNumber;
    }
    // A null argument array becomes an empty one. String.format ignores extra arguments, so
    // passing a name to the rotation message, which has no placeholder, is harmless.
    return String.format(format, messageArgs == null ? new Object[0] : messageArgs);
  }
}
