package com.google.appinventor.components.runtime;

/**
 * A component of a form. Its events reach the forms registered for them through
 * {@link EventDispatcher}.
 */
public interface Component {
}
