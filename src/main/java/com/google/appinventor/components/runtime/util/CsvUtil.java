package com.google.appinventor.components.runtime.util;

import java.util.Collection;

/**
 * Turns lists into CSV text: every field in double quotes, quotes doubled, rows on lines.
 */
public final class CsvUtil {
  private CsvUtil() {
  }

  /** The table's rows may be YailLists or Java collections. */
  public static String toCsvTable(YailList table) {
    StringBuilder out = new StringBuilder();
    String rowSeparator = "";
    for (Object row : table.toArray()) {
      Object[] fields = row instanceof YailList ? ((YailList) row).toArray()
          : row instanceof Collection ? ((Collection<?>) row).toArray() : new Object[] {row};
      out.append(rowSeparator);
      String separator = "";
      for (Object field : fields) {
        out.append(separator).append('"').append(String.valueOf(field).replace("\"", "\"\"")).append('"');
        separator = ",";
      }
      rowSeparator = "\n";
    }
    return out.toString();
  }
}
