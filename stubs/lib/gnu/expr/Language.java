/* Stand-in for Kawa's gnu.expr.Language (Kawa with this API is not served here). */
package gnu.expr;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.math.DFloNum;
import gnu.math.IntNum;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A language with a small evaluator: it reads numbers, strings, symbols, lists, #t/#f and 'x, and
 * evaluates begin, quote, if, define, require of a module class, and the application of
 * procedures bound in its environment.
 */
public abstract class Language {
  private static final Pattern MANGLED = Pattern.compile("\\$To\\$|\\$([A-Z][a-z])");
  private static final String[][] MANGLINGS = {
    {"Mn", "-"}, {"Qu", "?"}, {"Ex", "!"}, {"St", "*"}, {"Eq", "="}, {"Gr", ">"}, {"Ls", "<"},
    {"Pl", "+"}, {"Sl", "/"}, {"Pc", "%"}, {"Am", "&"}, {"Dt", "."}, {"Cl", ":"}};

  protected final Environment environment = Environment.make("interaction-environment");

  /** Kawa makes the language the thread's default; this stand-in has only Scheme, so nothing changes. */
  public static void setDefaults(Language language) {
  }

  public Object eval(String code) throws Throwable {
    int[] position = {0};
    Object result = null;
    Object form;
    while ((form = read(code, position)) != EOF) {
      result = eval(form);
    }
    return result;
  }

  /** Binds every public static procedure of the class under its Scheme (demangled) name. */
  protected void bindProcedures(Class<?> module) throws IllegalAccessException {
    for (Field field : module.getFields()) {
      if (Modifier.isStatic(field.getModifiers()) && Procedure.class.isAssignableFrom(field.getType())) {
        environment.put(symbol(demangle(field.getName())), field.get(null));
      }
    }
  }

  static String demangle(String name) {
    Matcher matcher = MANGLED.matcher(name);
    StringBuffer out = new StringBuffer();
    while (matcher.find()) {
      String replacement = matcher.group(1) == null ? "->" : matcher.group();
      for (String[] mangling : MANGLINGS) {
        if (mangling[0].equals(matcher.group(1))) {
          replacement = mangling[1];
        }
      }
      matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(out);
    return out.toString();
  }

  private static SimpleSymbol symbol(String name) {
    return (SimpleSymbol) new SimpleSymbol(name).readResolve();
  }

  private Object eval(Object form) throws Throwable {
    if (form instanceof Symbol) {
      return environment.get((Symbol) form);
    }
    if (!(form instanceof Pair)) {
      return form;
    }
    Pair pair = (Pair) form;
    Object head = pair.getCar();
    List<Object> rest = new ArrayList<>(((LList) pair.getCdr()));
    String keyword = head instanceof Symbol ? ((Symbol) head).getName() : "";
    switch (keyword) {
      case "quote":
        return rest.get(0);
      case "begin":
        Object result = null;
        for (Object each : rest) {
          result = eval(each);
        }
        return result;
      case "if":
        if (eval(rest.get(0)) != Boolean.FALSE) {
          return eval(rest.get(1));
        }
        return rest.size() > 2 ? eval(rest.get(2)) : null;
      case "define":
        environment.put((Symbol) rest.get(0), eval(rest.get(1)));
        return null;
      case "require":
        String name = rest.get(0).toString().replaceAll("^<|>$", "");
        Object module = kawa.standard.require.find(name);
        if (module instanceof Runnable) {
          ((Runnable) module).run();
        }
        bindProcedures(module.getClass());
        return null;
      default:
        Procedure procedure = (Procedure) eval(head);
        Object[] args = new Object[rest.size()];
        for (int i = 0; i < args.length; i++) {
          args[i] = eval(rest.get(i));
        }
        return procedure.applyN(args);
    }
  }

  private static final Object EOF = new Object();

  private static Object read(String text, int[] position) {
    int i = skipBlank(text, position[0]);
    if (i >= text.length()) {
      position[0] = i;
      return EOF;
    }
    char c = text.charAt(i);
    if (c == '(') {
      List<Object> items = new ArrayList<>();
      position[0] = i + 1;
      while (true) {
        int next = skipBlank(text, position[0]);
        if (next >= text.length()) {
          throw new IllegalArgumentException("missing ')'");
        }
        if (text.charAt(next) == ')') {
          position[0] = next + 1;
          return LList.makeList(items.toArray(), 0);
        }
        items.add(read(text, position));
      }
    }
    if (c == ')') {
      throw new IllegalArgumentException("unexpected ')' at " + i);
    }
    if (c == '\'') {
      position[0] = i + 1;
      return LList.list2(symbol("quote"), read(text, position));
    }
    if (c == '"') {
      StringBuilder out = new StringBuilder();
      for (i++; i < text.length() && text.charAt(i) != '"'; i++) {
        char ch = text.charAt(i);
        if (ch == '\\' && i + 1 < text.length()) {
          ch = text.charAt(++i);
          ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch;
        }
        out.append(ch);
      }
      if (i >= text.length()) {
        throw new IllegalArgumentException("unterminated string");
      }
      position[0] = i + 1;
      return out.toString();
    }
    int end = i;
    while (end < text.length() && "()'\"; \t\r\n".indexOf(text.charAt(end)) < 0) {
      end++;
    }
    position[0] = end;
    return atom(text.substring(i, end));
  }

  private static Object atom(String token) {
    if (token.equals("#t")) {
      return Boolean.TRUE;
    }
    if (token.equals("#f")) {
      return Boolean.FALSE;
    }
    if (token.matches("[-+]?\\d+")) {
      return IntNum.make(new java.math.BigInteger(token));
    }
    if (token.matches("[-+]?(\\d+\\.\\d*|\\.\\d+|\\d+)([eE][-+]?\\d+)?")) {
      return new DFloNum(Double.parseDouble(token));
    }
    return symbol(token);
  }

  private static int skipBlank(String text, int i) {
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c == ';') {
        while (i < text.length() && text.charAt(i) != '\n') {
          i++;
        }
      } else if (Character.isWhitespace(c)) {
        i++;
      } else {
        break;
      }
    }
    return i;
  }
}
