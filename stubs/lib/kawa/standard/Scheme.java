/* Stand-in for Kawa's kawa.standard.Scheme (Kawa with this API is not served here). */
package kawa.standard;

import gnu.expr.Language;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Scheme language: its evaluator starts with the procedures of kawa.lib and '*'. */
public class Scheme extends Language {
  private static Scheme instance;

  /** (apply proc arg ... list): the last argument is a list spread into the call. */
  public static final Procedure apply = new Procedure() {
    @Override
    public Object applyN(Object[] args) throws Throwable {
      List<Object> spread = new ArrayList<>(Arrays.asList(args).subList(1, args.length - 1));
      spread.addAll((LList) args[args.length - 1]);
      return ((Procedure) args[0]).applyN(spread.toArray());
    }
  };

  /** (proc arg ...): applies the first argument to the rest. */
  public static final Procedure applyToArgs = new Procedure() {
    @Override
    public Object applyN(Object[] args) throws Throwable {
      return ((Procedure) args[0]).applyN(Arrays.copyOfRange(args, 1, args.length));
    }
  };

  private Scheme() {
    try {
      bindProcedures(kawa.lib.lists.class);
      bindProcedures(kawa.lib.strings.class);
      bindProcedures(gnu.kawa.functions.MultiplyOp.class);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  public static synchronized Scheme getInstance() {
    if (instance == null) {
      instance = new Scheme();
    }
    return instance;
  }

  public static Scheme getInstance(String name) {
    return getInstance();
  }
}
