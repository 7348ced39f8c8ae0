/*
 * Parses and computes in one recursive-descent pass: sum calls product, product calls power, power
 * calls unary, and unary goes back to sum inside parentheses, so each level binds tighter than its
 * caller. Every level shares the cursor position, which take moves past blanks.
 */
package com.google.appinventor.components.runtime;

/**
 * Evaluates arithmetic text: numbers, + - * / and % with the usual precedence, ^ for powers
 * (right to left), unary signs and parentheses.
 */
public class ExpressionEvaluator {
  private final String expression;
  private int position;

  public ExpressionEvaluator(String expression) {
    this.expression = expression;
  }

  public double evaluate() {
    // Resetting the cursor lets one instance evaluate again.
    position = 0;
    double value = sum();
    skipBlank();
    if (position < expression.length()) {
      throw new IllegalArgumentException("Unexpected '" + expression.charAt(position) + "' at " + position);
    }
    return value;
  }

  private double sum() {
    double value = product();
    // Looping rather than recursing keeps + and - left to right: 8-3-2 is 3.
    while (true) {
      if (take('+')) {
        value += product();
      } else if (take('-')) {
        value -= product();
      } else {
        return value;
      }
    }
  }

  private double product() {
    double value = power();
    while (true) {
      if (take('*')) {
        value *= power();
      } else if (take('/')) {
        // A zero divisor gives Infinity or NaN, not an exception.
        value /= power();
      } else if (take('%')) {
        // The remainder keeps the dividend's sign: -7%3 is -1.
        value %= power();
      } else {
        return value;
      }
    }
  }

  private double power() {
    double base = unary();
    // Recursing on the right makes 2^3^2 = 2^9 = 512; signs bind tighter, so -2^2 is 4.
    return take('^') ? Math.pow(base, power()) : base;
  }

  private double unary() {
    if (take('-')) {
      return -unary();
    }
    if (take('+')) {
      return unary();
    }
    if (take('(')) {
      double value = sum();
      if (!take(')')) {
        throw new IllegalArgumentException("Missing ')' at " + position);
      }
      return value;
    }
    skipBlank();
    int start = position;
    // Any run of digits and dots passes, so text like 1.2.3 reaches parseDouble and throws
    // NumberFormatException.
    while (position < expression.length()
        && (Character.isDigit(expression.charAt(position)) || expression.charAt(position) == '.')) {
      position++;
    }
    if (position < expression.length() && (expression.charAt(position) == 'e' || expression.charAt(position) == 'E')) {
      position++;
      if (position < expression.length() && "+-".indexOf(expression.charAt(position)) >= 0) {
        position++;
      }
      while (position < expression.length() && Character.isDigit(expression.charAt(position))) {
        position++;
      }
    }
    // Nothing consumed, as at the end of 3+, means no operand.
    if (start == position) {
      throw new IllegalArgumentException("Number expected at " + position);
    }
    return Double.parseDouble(expression.substring(start, position));
  }

  private boolean take(char c) {
    skipBlank();
    if (position < expression.length() && expression.charAt(position) == c) {
      position++;
      return true;
    }
    return false;
  }

  private void skipBlank() {
    while (position < expression.length() && Character.isWhitespace(expression.charAt(position))) {
      position++;
    }
  }
}
