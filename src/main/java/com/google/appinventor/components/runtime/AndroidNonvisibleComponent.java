package com.google.appinventor.components.runtime;

/**
 * Base class of the components that have no view.
 */
public abstract class AndroidNonvisibleComponent implements Component {
  protected final Form form;

  protected AndroidNonvisibleComponent(Form form) {
    this.form = form;
  }
}
