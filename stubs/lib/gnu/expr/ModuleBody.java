/* Stand-in for Kawa's gnu.expr.ModuleBody (Kawa with this API is not served here). */
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

/**
 * The body of a module or closure frame. Each ModuleMethod bound to it names a selector; the
 * apply methods pick the code for that selector, the match methods check a call's arguments.
 */
public abstract class ModuleBody {
  public Object apply0(ModuleMethod method) throws Throwable {
    return applyN(method, new Object[0]);
  }

  public Object apply1(ModuleMethod method, Object arg1) throws Throwable {
    return applyN(method, new Object[] {arg1});
  }

  public Object apply2(ModuleMethod method, Object arg1, Object arg2) throws Throwable {
    return applyN(method, new Object[] {arg1, arg2});
  }

  public Object apply3(ModuleMethod method, Object arg1, Object arg2, Object arg3) throws Throwable {
    return applyN(method, new Object[] {arg1, arg2, arg3});
  }

  public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4)
      throws Throwable {
    return applyN(method, new Object[] {arg1, arg2, arg3, arg4});
  }

  public Object applyN(ModuleMethod method, Object[] args) throws Throwable {
    throw new IllegalStateException("no body for selector " + method.selector + " of " + method);
  }

  public int match0(ModuleMethod proc, CallContext context) {
    return record(proc, context, 0);
  }

  public int match1(ModuleMethod proc, Object arg1, CallContext context) {
    context.value1 = arg1;
    return record(proc, context, 1);
  }

  public int match2(ModuleMethod proc, Object arg1, Object arg2, CallContext context) {
    context.value1 = arg1;
    context.value2 = arg2;
    return record(proc, context, 2);
  }

  public int match3(ModuleMethod proc, Object arg1, Object arg2, Object arg3, CallContext context) {
    context.value1 = arg1;
    context.value2 = arg2;
    context.value3 = arg3;
    return record(proc, context, 3);
  }

  public int match4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4,
      CallContext context) {
    context.value1 = arg1;
    context.value2 = arg2;
    context.value3 = arg3;
    context.value4 = arg4;
    return record(proc, context, 4);
  }

  public int matchN(ModuleMethod proc, Object[] args, CallContext context) {
    context.values = args;
    return record(proc, context, args.length);
  }

  /** Records the call in the context; 0 when the count fits the packed arity, else a negative code. */
  private static int record(ModuleMethod proc, CallContext context, int count) {
    context.proc = proc;
    context.pc = count;
    return proc.arityMismatch(count);
  }

  /** Restores the saved consumer and passes on what the run threw, unchecked. */
  public static void runCleanup(CallContext context, Throwable thrown, Consumer saved) {
    context.consumer = saved;
    if (thrown instanceof RuntimeException) {
      throw (RuntimeException) thrown;
    }
    if (thrown instanceof Error) {
      throw (Error) thrown;
    }
    if (thrown != null) {
      throw new RuntimeException(thrown);
    }
  }
}
