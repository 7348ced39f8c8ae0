/* Stand-in for Kawa's gnu.kawa.reflect.SlotSet (Kawa with this API is not served here). */
package gnu.kawa.reflect;

import gnu.mapping.Procedure;

/** (set-field! obj 'name value): stores the value in the object's public field of that name. */
public class SlotSet {
  public static final Procedure set$Mnfield$Ex = new Procedure() {
    @Override
    public Object applyN(Object[] args) throws Throwable {
      args[0].getClass().getField(args[1].toString()).set(args[0], args[2]);
      return null;
    }
  };
}
