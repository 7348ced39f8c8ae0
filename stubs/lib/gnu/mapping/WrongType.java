/* Stand-in for Kawa's gnu.mapping.WrongType (Kawa with this API is not served here). */
package gnu.mapping;

/** An argument of the wrong type given to a named procedure. */
public class WrongType extends IllegalArgumentException {
  public WrongType(ClassCastException cause, String procName, int argNo, Object argValue) {
    super("Argument " + argNo + " to '" + procName + "' has wrong type (" + argValue + ")", cause);
  }
}
