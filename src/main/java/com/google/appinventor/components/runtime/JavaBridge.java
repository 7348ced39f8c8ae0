package com.google.appinventor.components.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleExp;

import kawa.standard.Scheme;

/**
 * Evaluates Scheme code in the app's runtime.
 */
public class JavaBridge extends JavaReflector {

  public JavaBridge(ComponentContainer container) {
    super(container);
  }

  public Object Scheme(String code) {
    Language language = Scheme.getInstance("scheme");
    try {
      // Outside the REPL, evaluate without compiling and switch compiling back on afterwards.
      if (!form.isRepl()) {
        ModuleExp.mustNeverCompile();
      }
      // The runtime module is required first, in the same begin form, so the evaluated code can
      // use its definitions.
      return language.eval("(begin (require <com.google.youngandroid.runtime>) " + code + ")");
    } catch (Throwable t) {
      // Any Throwable, including errors, is rethrown unchecked with the original as its cause.
      throw new RuntimeException(t);
    } finally {
      // Runs even when eval throws, so compiling is always switched back on outside the REPL.
      if (!form.isRepl()) {
        ModuleExp.mustAlwaysCompile();
      }
    }
  }
}
