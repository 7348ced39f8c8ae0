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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A language with a small evaluator: it reads numbers, strings, symbols, lists, #t/#f and 'x, and
 * evaluates quote, if, define (of a variable or a procedure), lambda, let, set!, begin, and, or,
 * cond, require of a module class, and the application of procedures.
 */
public abstract class Language {
  private static final Pattern MANGLED = Pattern.compile("\\$To\\$|\\$([A-Z][a-z])|(?<=.)([A-Z])");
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
      result = eval(form, null);
    }
    return result;
  }

  /**
   * Binds the public static methods of the class, then its public static fields, under their
   * Scheme (demangled) names; a field and a method of the same name give the field.
   */
  protected void bindModule(Class<?> module) throws IllegalAccessException {
    Map<String, List<Method>> methods = new HashMap<>();
    for (Method method : module.getMethods()) {
      if (Modifier.isStatic(method.getModifiers())) {
        methods.computeIfAbsent(demangle(method.getName(), true), name -> new ArrayList<>()).add(method);
      }
    }
    methods.forEach((name, overloads) -> environment.put(symbol(name), new MethodProcedure(name, overloads)));
    for (Field field : module.getFields()) {
      if (Modifier.isStatic(field.getModifiers())) {
        environment.put(symbol(demangle(field.getName(), false)), field.get(null));
      }
    }
  }

  /**
   * Kawa's mangling read back: $Mn is -, $Ex !, $Qu ?, $St *, $Eq = (and the others of MANGLINGS),
   * $To$ is ->; in a method name a capital letter is - and the letter in lower case, and a
   * trailing $N is dropped.
   */
  static String demangle(String name, boolean isMethod) {
    Matcher matcher = MANGLED.matcher(isMethod ? name.replaceFirst("\\$\\d+$", "") : name);
    StringBuffer out = new StringBuffer();
    while (matcher.find()) {
      String replacement = matcher.group(1) == null ? "->" : matcher.group();
      if (matcher.group(2) != null) {
        replacement = isMethod ? "-" + matcher.group(2).toLowerCase() : matcher.group(2);
      }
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

  /** Local bindings (parameters, let, inner defines) over those of the frame around; the outermost is the environment. */
  private static final class Frame {
    final Map<Symbol, Object> bindings = new HashMap<>();
    final Frame parent;

    Frame(Frame parent) {
      this.parent = parent;
    }
  }

  /** The frame that binds the name, or null for the environment. */
  private static Frame frameOf(Symbol name, Frame frame) {
    while (frame != null && !frame.bindings.containsKey(name)) {
      frame = frame.parent;
    }
    return frame;
  }

  private void define(Symbol name, Object value, Frame frame) {
    if (frame == null) {
      environment.put(name, value);
    } else {
      frame.bindings.put(name, value);
    }
  }

  private Object eval(Object form, Frame frame) throws Throwable {
    if (form instanceof Symbol) {
      Frame binder = frameOf((Symbol) form, frame);
      return binder == null ? environment.get((Symbol) form) : binder.bindings.get(form);
    }
    if (!(form instanceof Pair)) {
      return form;
    }
    Pair pair = (Pair) form;
    Object head = pair.getCar();
    List<Object> rest = new ArrayList<>(((LList) pair.getCdr()));
    String keyword = head instanceof Symbol ? ((Symbol) head).getName() : "";
    Object value;
    // Keywords are matched by name before any binding is looked up, so a binding named if, define
    // and the like cannot shadow them, unlike Kawa, where a local binding hides such syntax. Forms
    // such as let*, letrec, do and case have no case here and fall through to application.
    switch (keyword) {
      case "quote":
        return rest.get(0);
      case "begin":
        return sequence(rest, frame);
      case "if":
        if (eval(rest.get(0), frame) != Boolean.FALSE) {
          return eval(rest.get(1), frame);
        }
        return rest.size() > 2 ? eval(rest.get(2), frame) : null;
      case "define":
        if (rest.get(0) instanceof Pair) {
          Pair signature = (Pair) rest.get(0);
          define((Symbol) signature.getCar(), new Lambda(signature.getCdr(), rest.subList(1, rest.size()), frame), frame);
        } else {
          define((Symbol) rest.get(0), eval(rest.get(1), frame), frame);
        }
        return null;
      case "set!":
        Symbol name = (Symbol) rest.get(0);
        Frame binder = frameOf(name, frame);
        if (binder == null) {
          environment.get(name);
        }
        define(name, eval(rest.get(1), frame), binder);
        return null;
      case "lambda":
        return new Lambda(rest.get(0), rest.subList(1, rest.size()), frame);
      case "let":
        Frame inner = new Frame(frame);
        for (Object binding : (LList) rest.get(0)) {
          inner.bindings.put((Symbol) ((Pair) binding).getCar(), eval(((LList) binding).get(1), frame));
        }
        return sequence(rest.subList(1, rest.size()), inner);
      case "and":
        value = Boolean.TRUE;
        for (int i = 0; i < rest.size() && value != Boolean.FALSE; i++) {
          value = eval(rest.get(i), frame);
        }
        return value;
      case "or":
        value = Boolean.FALSE;
        for (int i = 0; i < rest.size() && value == Boolean.FALSE; i++) {
          value = eval(rest.get(i), frame);
        }
        return value;
      case "cond":
        for (Object each : rest) {
          List<Object> clause = new ArrayList<>((LList) each);
          Object test = clause.get(0);
          value = test instanceof Symbol && ((Symbol) test).getName().equals("else") ? Boolean.TRUE : eval(test, frame);
          if (value != Boolean.FALSE) {
            // A clause written as (test => proc) gets no special treatment, unlike cond in Kawa:
            // the => is evaluated as an ordinary body expression.
            return clause.size() == 1 ? value : sequence(clause.subList(1, clause.size()), frame);
          }
        }
        return null;
      case "require":
        String module = rest.get(0).toString().replaceAll("^<|>$", "");
        Object instance = kawa.standard.require.find(module);
        if (instance instanceof Runnable) {
          ((Runnable) instance).run();
        }
        bindModule(instance.getClass());
        return null;
      default:
        Procedure procedure = (Procedure) eval(head, frame);
        Object[] args = new Object[rest.size()];
        for (int i = 0; i < args.length; i++) {
          args[i] = eval(rest.get(i), frame);
        }
        return procedure.applyN(args);
    }
  }

  private Object sequence(List<Object> forms, Frame frame) throws Throwable {
    Object result = null;
    for (Object each : forms) {
      result = eval(each, frame);
    }
    return result;
  }

  /** A procedure made by lambda or define: its body runs in a new frame of its parameters over the frame it was made in. */
  private final class Lambda extends Procedure {
    private final List<Object> parameters;
    private final List<Object> body;
    private final Frame frame;

    /**
     * A lone symbol fails the LList cast. In a dotted list the tail after the last pair is
     * dropped. So neither form gives Kawa's rest parameter.
     */
    Lambda(Object parameters, List<Object> body, Frame frame) {
      this.parameters = new ArrayList<>((LList) parameters);
      this.body = body;
      this.frame = frame;
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
      if (args.length != parameters.size()) {
        throw new IllegalArgumentException("wrong number of arguments (" + args.length + ") to " + this);
      }
      Frame local = new Frame(frame);
      for (int i = 0; i < args.length; i++) {
        local.bindings.put((Symbol) parameters.get(i), args[i]);
      }
      return sequence(body, local);
    }

    @Override
    public String toString() {
      return "#<procedure " + parameters + ">";
    }
  }

  /** The public static methods of one Scheme name: the one whose parameters the arguments fill is called. */
  private static final class MethodProcedure extends Procedure {
    private final String name;
    private final List<Method> overloads;

    MethodProcedure(String name, List<Method> overloads) {
      this.name = name;
      this.overloads = overloads;
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
      for (Method method : overloads) {
        int fixed = method.getParameterCount() - (method.isVarArgs() ? 1 : 0);
        if (method.isVarArgs() ? args.length >= fixed : args.length == fixed) {
          Object[] javaArgs = args;
          if (method.isVarArgs()) {
            javaArgs = Arrays.copyOf(args, fixed + 1);
            javaArgs[fixed] = Arrays.copyOfRange(args, fixed, args.length);
          }
          try {
            return method.invoke(null, javaArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }
      }
      throw new IllegalArgumentException("wrong number of arguments (" + args.length + ") to " + name);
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
          // Only \n and \t are translated. Any other escaped character, such as \r or \a, is kept
          // as the character after the backslash, while Kawa's reader decodes those escapes too.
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
    // Character literals, ratios such as 1/2 and backquoted forms come out as symbols here, unlike
    // Kawa, which reads characters, exact rationals and quasiquotes. A vector's # becomes a lone
    // symbol before its list.
    int end = i;
    while (end < text.length() && "()'\"; \t\r\n".indexOf(text.charAt(end)) < 0) {
      end++;
    }
    position[0] = end;
    return atom(text.substring(i, end));
  }

  protected static Object atom(String token) {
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
