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
  private static char HEX_DIGITS[] = {
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  public static String base64Decode(String S) {
    // A null input yields an empty string; the decoded bytes become text in the platform default
    // charset.
    return S == null ? "" : new String(Base64.decode(S, 0));
  }

  public static String base64Encode(String S) {
    // Flag 2 is NO_WRAP, keeping the output on one line; input bytes use the platform default
    // charset.
    return S == null ? "" : Base64.encodeToString(S.getBytes(), 2);
  }

  /**
   * Turns the list's elements after its head into bytes, one per element, then decodes them with
   * the named encoding.
   */
  public static String fromBytesList(YailList yailList, String encoding) {
    byte[] bArr;
    Object cdr = yailList.getCdr();
    int i = 0;
    if (cdr instanceof Pair) {
      Pair pair = (Pair) cdr;
      int size = pair.size();
      bArr = new byte[size];
      Sequence sequence = pair;
      // Stops after size elements or as soon as the tail is no longer a Pair.
      while (i < size && (sequence instanceof Pair)) {
        Pair pair2 = (Pair) sequence;
        Object car = pair2.getCar();
        if (car instanceof IntNum) {
          // Only the low 8 bits are kept, so 300 becomes 44 and -1 becomes 0xFF.
          bArr[i] = (byte) ((IntNum) car).ival;
        } else if (car instanceof Number) {
          bArr[i] = ((Number) car).byteValue();
        } else {
          throw new YailRuntimeError("\u53c2\u6570\u4e0d\u662f\u5b57\u7b26\u4ee3\u7801\u5217\u8868",
          "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
        }
        i++;
        sequence = (Sequence) pair2.getCdr();
      }
    } else {
      // An LList that is not a Pair is read through the position API; with size 0 the result is an
      // empty string.
      if (cdr instanceof LList) {
        LList lList = (LList) cdr;
        byte[] bArr2 = new byte[lList.size()];
        int startPos = lList.startPos();
        int i2 = 0;
        while (true) {
          // nextPos returns 0 once past the last element; getPosPrevious then reads the element
          // just stepped over.
          startPos = lList.nextPos(startPos);
          if (startPos == 0) {
            break;
          }
          Object posPrevious = lList.getPosPrevious(startPos);
          if (posPrevious instanceof IntNum) {
            bArr2[i2] = (byte) ((IntNum) posPrevious).ival;
            i2++;
          } else if (posPrevious instanceof Number) {
            bArr2[i2] = ((Number) posPrevious).byteValue();
            i2++;
          } else {
            throw new YailRuntimeError("\u53c2\u6570\u4e0d\u662f\u5b57\u7b26\u4ee3\u7801\u5217\u8868",
            "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
          }
        }
        bArr = bArr2;
      } else {
        throw new YailRuntimeError("\u53c2\u6570\u4e0d\u662f\u5b57\u7b26\u4ee3\u7801\u5217\u8868",
        "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
      }
    }
    // An unknown encoding name becomes a YailRuntimeError rather than a checked exception.
    try {
      return new String(bArr, encoding);
    } catch (UnsupportedEncodingException unused) {
      throw new YailRuntimeError("\u4e0d\u80fd\u8bc6\u522b\u5b57\u7b26\u7f16\u7801\uff1a" + encoding,
      "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
    }
  }

  /**
   * Returns the digest as lowercase hex, two characters per byte, so SHA-256 gives 64 characters.
   * Any exception, including an unknown algorithm or a null str, yields null.
   */
  public static String hash(String str, String str2) {
    String str3;
    try {
      MessageDigest instance = MessageDigest.getInstance(str2);
      instance.update(str.getBytes());
      byte[] digest = instance.digest();
      int length = digest.length;
      char[] cArr = new char[(length * 2)];
      int i = 0;
      for (int i3 = 0; i3 < length; i3++) {
        int i4 = i + 1;
        // High nibble first; the mask clears sign extension, so byte -1 gives "ff".
        cArr[i] = HEX_DIGITS[(digest[i3] >>> 4) & 15];
        i = i4 + 1;
        cArr[i4] = HEX_DIGITS[digest[i3] & 15];
      }
      str3 = new String(cArr);
    } catch (Exception unused) {
      str3 = null;
    }
    return str3;
  }

  /**
   * Positions are 1-based and the second is one past the last matched character: "bc" in "abcd"
   * gives [2, 4].
   */
  public static YailList matchesIndexList(String str, String str2) {
    ArrayList arrayList = new ArrayList();
    Matcher matcher = Pattern.compile(str2).matcher(str);
    while (matcher.find()) {
      arrayList.add(YailList.makeList(new Object[]{Integer.valueOf(matcher.start() + 1), Integer.valueOf(matcher.end() + 1)}));
    }
    return YailList.makeList(arrayList);
  }

  public static YailList matchesList(String str, String str2) {
    ArrayList arrayList = new ArrayList();
    Matcher matcher = Pattern.compile(str2).matcher(str);
    while (matcher.find()) {
      arrayList.add(str.substring(matcher.start(), matcher.end()));
    }
    return YailList.makeList(arrayList);
  }

  public static String md5(String str) {
    return hash(str, "MD5");
  }

  /**
   * Replaces each backslash-digits reference \N with the Nth list item, 1-based. Out-of-range
   * references stay as written, so with ("a","b") the text "\1 and \3" becomes "a and \3".
   */
  public static String replaceList(String str, YailList list) {
    StringBuilder sb = new StringBuilder();
    int i2 = 0;
    int size = list.size();
    Matcher matcher = Pattern.compile("\\\\\\d+").matcher(str);
    while (matcher.find()) {
      int parseInt = Integer.parseInt(str.substring(matcher.start() + 1, matcher.end()));
      // A reference at index 0 has no preceding text to copy, and if out of range it is left for
      // the final copy.
      if (matcher.start() > 0) {
        sb.append(str.substring(i2, matcher.start()));
        if (parseInt <= 0 || parseInt > size) {
          sb.append(matcher.group());
        } else {
          sb.append(list.getString(parseInt - 1));
        }
        i2 = matcher.end();
      } else if (parseInt > 0 && parseInt <= size) {
        sb.append(list.getString(parseInt - 1));
        i2 = matcher.end();
      }
    }

    // A zero cursor means nothing was replaced, so the input is returned as is.
    return i2 != 0 ? sb.append(str.substring(i2)).toString() : str;
  }

  public static String sha1(String str) {
    return hash(str, "SHA-1");
  }

  public static String sha256(String str) {
    return hash(str, "SHA-256");
  }

  /**
   * Bytes are signed, so values above 127 appear negative, e.g. 0xC3 as -61, matching what
   * fromBytesList accepts.
   */
  public static YailList toBytesList(String str, String encoding) {
    byte[] bytes;
    try {
      bytes = str.getBytes(encoding);
    } catch (UnsupportedEncodingException unused) {
      throw new YailRuntimeError("\u4e0d\u80fd\u8bc6\u522b\u5b57\u7b26\u7f16\u7801\uff1a" + encoding,
      "\u5217\u8868\u8f6c\u6587\u672c\u51fa\u9519");
    }
    LList lList = LList.Empty;
    // Building from the last byte backwards leaves the Pair chain in the original order.
    for (int length = bytes.length - 1; length >= 0; length--) {
      lList = new Pair(Byte.valueOf(bytes[length]), lList);
    }
    return new YailList(lList);
  }
}
