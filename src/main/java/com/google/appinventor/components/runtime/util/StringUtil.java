/*
 * Converts text to and from Base64, lists of byte values and lowercase hex digests, and finds or
 * substitutes regex matches. toBytesList builds a chain of Kawa Pair cells holding signed bytes.
 * fromBytesList reads the cells after a YailList's first cell back into bytes and decodes them in
 * the given charset. The md5, sha1 and sha256 methods all share one hashing helper.
 */
package com.google.appinventor.components.runtime.util;

import android.util.Base64;

import com.google.appinventor.components.runtime.errors.YailRuntimeError;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.Sequence;
import gnu.math.IntNum;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
  /**
   * Indexed by a 4-bit value from 0 to 15 to give one lowercase hex character.
   */
  private static char HEX_DIGITS[] = {
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  /**
   * The decoded bytes become a String in the platform default charset, and a null input gives an
   * empty string rather than an exception.
   */
  public static String base64Decode(String text) {
    return text == null ? "" : new String(Base64.decode(text, Base64.DEFAULT));
  }

  public static String base64Encode(String text) {
    // NO_WRAP keeps the output on one line; input bytes use the platform default charset.
    return text == null ? "" : Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
  }

  public static String fromBytesList(YailList yailList, String encoding) {
    byte[] bytes;
    // Only the cells after the list's first cell are read as byte values.
    Object cdr = yailList.getCdr();
    int i = 0;
    // A non-empty tail is walked cell by cell. An empty tail is not a Pair, so it takes the LList
    // branch, which yields zero bytes and an empty string.
    if (cdr instanceof Pair) {
      Pair pair = (Pair) cdr;
      int size = pair.size();
      bytes = new byte[size];
      Sequence sequence = pair;
      while (i < size && (sequence instanceof Pair)) {
        Pair current = (Pair) sequence;
        Object car = current.getCar();
        if (car instanceof IntNum) {
          // The cast keeps only the low 8 bits, so 300 becomes 44 and 255 becomes -1.
          bytes[i] = (byte) ((IntNum) car).ival;
        } else if (car instanceof Number) {
          // Other numbers use byteValue, which truncates, so 65.9 gives 65.
          bytes[i] = ((Number) car).byteValue();
        } else {
          throw new YailRuntimeError("\u53c2\u6570\u4e0d\u662f\u5b57\u7b26\u4ee3\u7801\u5217\u8868",
          "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
        }
        i++;
        sequence = (Sequence) current.getCdr();
      }
    } else {
      if (cdr instanceof LList) {
        LList list = (LList) cdr;
        bytes = new byte[list.size()];
        int position = list.startPos();
        while (true) {
          position = list.nextPos(position);
          // nextPos returns 0 once there is no further element, which ends the walk.
          if (position == 0) {
            break;
          }
          Object element = list.getPosPrevious(position);
          if (element instanceof IntNum) {
            bytes[i] = (byte) ((IntNum) element).ival;
            i++;
          } else if (element instanceof Number) {
            bytes[i] = ((Number) element).byteValue();
            i++;
          } else {
            throw new YailRuntimeError("\u53c2\u6570\u4e0d\u662f\u5b57\u7b26\u4ee3\u7801\u5217\u8868",
            "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
          }
        }
      } else {
        throw new YailRuntimeError("\u53c2\u6570\u4e0d\u662f\u5b57\u7b26\u4ee3\u7801\u5217\u8868",
        "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
      }
    }
    try {
      // An unknown charset name is reported as a YailRuntimeError instead of the checked
      // exception.
      return new String(bytes, encoding);
    } catch (UnsupportedEncodingException e) {
      throw new YailRuntimeError("\u4e0d\u80fd\u8bc6\u522b\u5b57\u7b26\u7f16\u7801\uff1a" + encoding,
      "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
    }
  }

  /**
   * Returns the digest as lowercase hex, two characters per byte, so SHA-256 gives 64 characters.
   * Any exception, including an unknown algorithm or a null text, yields null.
   */
  public static String hash(String text, String algorithm) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
      messageDigest.update(text.getBytes());
      byte[] digest = messageDigest.digest();
      char[] hex = new char[digest.length * 2];
      int i = 0;
      for (byte b : digest) {
        // The byte is sign-extended before the shift, so the mask keeps the high nibble in 0..15;
        // for b = -1 both nibbles give 'f'.
        hex[i++] = HEX_DIGITS[(b >>> 4) & 15];
        hex[i++] = HEX_DIGITS[b & 15];
      }
      return new String(hex);
    } catch (Exception e) {
      return null;
    }
  }

  public static YailList matchesIndexList(String text, String regex) {
    ArrayList<YailList> matches = new ArrayList<>();
    Matcher matcher = Pattern.compile(regex).matcher(text);
    while (matcher.find()) {
      // Positions are 1-based with an exclusive end, so "ab" in "abcab" gives [1, 3] and [4, 6].
      matches.add(YailList.makeList(new Object[]{matcher.start() + 1, matcher.end() + 1}));
    }
    return YailList.makeList(matches);
  }

  public static YailList matchesList(String text, String regex) {
    ArrayList<String> matches = new ArrayList<>();
    Matcher matcher = Pattern.compile(regex).matcher(text);
    while (matcher.find()) {
      matches.add(text.substring(matcher.start(), matcher.end()));
    }
    return YailList.makeList(matches);
  }

  public static String md5(String text) {
    return hash(text, "MD5");
  }

  public static String replaceList(String text, YailList list) {
    StringBuilder sb = new StringBuilder();
    int copied = 0;
    int size = list.size();
    // The regex matches a backslash followed by one or more digits, such as \2.
    Matcher matcher = Pattern.compile("\\\\\\d+").matcher(text);
    while (matcher.find()) {
      // The digits are parsed as a 1-based list index, and a digit run too long for an int throws
      // NumberFormatException.
      int index = Integer.parseInt(text.substring(matcher.start() + 1, matcher.end()));
      // For a reference past the start, the text since the previous match is copied first. An
      // out-of-range index, such as \0, or \9 with two items, is kept literally.
      if (matcher.start() > 0) {
        sb.append(text.substring(copied, matcher.start()));
        if (index <= 0 || index > size) {
          sb.append(matcher.group());
        } else {
          sb.append(list.getString(index - 1));
        }
        copied = matcher.end();
      } else if (index > 0 && index <= size) {
        sb.append(list.getString(index - 1));
        copied = matcher.end();
      }
    }

    // copied stays 0 only when no reference was handled, and then the input is returned as is. For
    // "a\2b" with list (x, y), the result is "ayb".
    return copied != 0 ? sb.append(text.substring(copied)).toString() : text;
  }

  public static String sha1(String text) {
    return hash(text, "SHA-1");
  }

  public static String sha256(String text) {
    return hash(text, "SHA-256");
  }

  public static YailList toBytesList(String text, String encoding) {
    byte[] bytes;
    try {
      bytes = text.getBytes(encoding);
    } catch (UnsupportedEncodingException e) {
      throw new YailRuntimeError("\u4e0d\u80fd\u8bc6\u522b\u5b57\u7b26\u7f16\u7801\uff1a" + encoding,
      "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
    }
    LList list = LList.Empty;
    // Consing from the last byte backwards keeps the original order. The bytes are signed, so "é"
    // in UTF-8 gives -61 and -87.
    for (int i = bytes.length - 1; i >= 0; i--) {
      list = new Pair(bytes[i], list);
    }
    return new YailList(list);
  }
}
