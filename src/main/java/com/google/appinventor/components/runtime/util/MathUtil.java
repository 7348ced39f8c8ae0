package com.google.appinventor.components.runtime.util;

import com.google.appinventor.components.runtime.ExpressionEvaluator;

public class MathUtil {
  /**
   * Each call parses the expression with its own new ExpressionEvaluator.
   */
  public static double eval(String expression) {
    return new ExpressionEvaluator(expression).evaluate();
  }
}
