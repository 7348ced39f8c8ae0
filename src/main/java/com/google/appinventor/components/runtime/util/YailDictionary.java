package com.google.appinventor.components.runtime.util;

import java.util.LinkedHashMap;

/**
 * The blocks' dictionary: keys keep their insertion order.
 */
public class YailDictionary extends LinkedHashMap<Object, Object> {
  public static YailDictionary makeDictionary() {
    return new YailDictionary();
  }
}
