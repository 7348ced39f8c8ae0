/* Stand-in for Kawa's gnu.expr.ModuleExp (Kawa with this API is not served here). */
package gnu.expr;

/**
 * The compilation policy for evaluated code. This stand-in's evaluator always interprets, which
 * gives the same results as compiling, so both policies are accepted and change nothing.
 */
public class ModuleExp {
  public static void mustNeverCompile() {
  }

  public static void mustAlwaysCompile() {
  }
}
