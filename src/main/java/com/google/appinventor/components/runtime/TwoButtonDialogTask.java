/*
 * Shows a dialog through Notifier.twoButtonDialog with the stored form, title and message. It
 * passes two fixed button labels and a RetryClickCallback that keeps a reference to this task.
 */
package com.google.appinventor.components.runtime;

public final class TwoButtonDialogTask implements Runnable {
    final Form form;
    final String title;
    final String message;
    final String detail;

    public TwoButtonDialogTask(Form form, String title, String message, String detail) {
        this.form = form;
        this.title = title;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public void run() {
        Notifier.twoButtonDialog(
                form,
                title,
                message,
                "知道了",
                "重试",
                false,
                null,
                new RetryClickCallback(this),
                null
        );
    }
}
