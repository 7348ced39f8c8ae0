/* Stand-in for Kawa's kawa.lib.strings (Kawa with this API is not served here). */
package kawa.lib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.FString;
import gnu.math.IntNum;

/** string-append, string-length and string=?. */
public class strings extends ModuleBody {
  private static final strings $instance = new strings();
  public static final ModuleMethod string$Mnappend = new ModuleMethod($instance, 1, "string-append", -4096);
  public static final ModuleMethod string$Mnlength = new ModuleMethod($instance, 2, "string-length", 4097);
  public static final ModuleMethod string$Eq$Qu = new ModuleMethod($instance, 3, "string=?", -4094);

  public static FString stringAppend(Object... parts) {
    StringBuilder out = new StringBuilder();
    for (Object part : parts) {
      out.append((CharSequence) part);
    }
    return new FString(out);
  }

  @Override
  public Object applyN(ModuleMethod method, Object[] args) throws Throwable {
    switch (method.selector) {
      case 1:
        return stringAppend(args);
      case 2:
        return IntNum.make(((CharSequence) args[0]).length());
      default:
        // Only the later arguments are cast to CharSequence here, so a first argument of any type
        // is compared by its toString; Kawa's string=? rejects a non-string.
        for (int i = 1; i < args.length; i++) {
          if (!args[0].toString().equals(((CharSequence) args[i]).toString())) {
            return Boolean.FALSE;
          }
        }
        return Boolean.TRUE;
    }
  }
}
