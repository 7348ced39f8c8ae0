/*
 * Defers laying out one child: when run, it hands the component captured at construction to the
 * stored arranger's arrangeChild.
 */
package com.google.appinventor.components.runtime;

class ArrangementViewTask implements Runnable {
  final ChildViewArranger arranger;

  final AndroidViewComponent component;

  ArrangementViewTask(ChildViewArranger childViewArranger, AndroidViewComponent androidViewComponent) {
    this.arranger = childViewArranger;
    this.component = androidViewComponent;
  }

  @Override
  public void run() {
    this.arranger.arrangeChild(this.component);
  }
}
