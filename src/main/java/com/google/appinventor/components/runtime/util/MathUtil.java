package com.google.appinventor.components.runtime.util;

import com.google.appinventor.components.runtime.ExpressionEvaluator;

public class MathUtil {
  /**
   * Each call parses S with its own new ExpressionEvaluator.
   */
  public static double eval(String S) {
    return new ExpressionEvaluator(S).evaluate();
  }
}
