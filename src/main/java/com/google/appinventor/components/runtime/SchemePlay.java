/*
 * Evaluates a Scheme source string with Kawa, wrapping it in a begin form that first requires the
 * runtime module so its definitions are in scope, and returns the result.
 */
package com.google.appinventor.components.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleExp;

import kawa.standard.Scheme;

public class SchemePlay extends AndroidNonvisibleComponent {

    public SchemePlay(ComponentContainer container) {
        super(container.$form());
    }

    public Object SchemeEval(String sch) {
        Language scheme = Scheme.getInstance("scheme");
        Object obj = null;
        try {
            // 非 REPL 环境下求值时临时禁止编译
            if (!form.isRepl()) {
                ModuleExp.mustNeverCompile();
            }
            String code = "(begin (require <com.google.youngandroid.runtime>) " + sch + ")";
            obj = scheme.eval(code);
        } catch(Throwable e) {
            // Any Throwable, including errors, reaches the caller wrapped in a RuntimeException;
            // the finally block still restores always-compile mode.
            throw new RuntimeException(e);
        } finally {
            if (!form.isRepl()) {
                ModuleExp.mustAlwaysCompile();
            }
        }
        return obj;
    }
}
