/* Stand-in for Kawa's gnu.kawa.functions.Format (Kawa with this API is not served here). */
package gnu.kawa.functions;

/** Format strings with ~A (display), ~S (write: strings in quotes), ~% (newline) and ~~. */
public class Format {
  public static String formatToString(int column, Object... args) {
    String format = args[0].toString();
    StringBuilder out = new StringBuilder();
    int next = 1;
    for (int i = 0; i < format.length(); i++) {
      char c = format.charAt(i);
      if (c != '~' || i + 1 == format.length()) {
        out.append(c);
        continue;
      }
      char directive = Character.toUpperCase(format.charAt(++i));
      if (directive == 'A' || directive == 'S') {
        Object arg = args[next++];
        boolean quote = directive == 'S' && arg instanceof CharSequence;
        out.append(quote ? "\"" + arg + "\"" : String.valueOf(arg));
      } else if (directive == '%') {
        out.append('\n');
      } else {
        out.append(directive);
      }
    }
    return out.toString();
  }
}
