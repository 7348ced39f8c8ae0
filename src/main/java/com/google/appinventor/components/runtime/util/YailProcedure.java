package com.google.appinventor.components.runtime.util;

import gnu.mapping.Procedure;

/**
 * A procedure from the blocks handed to a component, which calls it with Java arguments.
 */
public class YailProcedure {
  private final Procedure procedure;

  public YailProcedure(Procedure procedure) {
    this.procedure = procedure;
  }

  public Object call(Object... args) {
    try {
      return procedure.applyN(args);
    } catch (RuntimeException | Error e) {
      throw e;
    } catch (Throwable t) {
      throw new RuntimeException(t);
    }
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof YailProcedure && ((YailProcedure) other).procedure == procedure;
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(procedure);
  }
}
