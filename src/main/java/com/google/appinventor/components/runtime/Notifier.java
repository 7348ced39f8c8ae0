/*
 * Shows toasts, text-entry and two-choice dialogs, and one progress dialog for the form. Button
 * clicks become AfterTextInput and AfterChoosing events dispatched on this component. The progress
 * dialog is kept in a field, so a new one replaces the old and DismissProgressDialog can close it.
 * twoButtonDialog is a static helper that runs caller-supplied actions instead of raising events.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Alerts, dialogs and a progress dialog. Each answer raises its event on the form.
 */
public final class Notifier extends AndroidNonvisibleComponent {
  /**
   * Bound to the main looper, so choices posted from click listeners run on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * The progress dialog now showing, or null when none is.
   */
  private ProgressDialog progressDialog;

  public Notifier(ComponentContainer container) {
    super(container.$form());
  }

  /** A short message that disappears by itself. */
  public void ShowAlert(String notice) {
    Toast.makeText(form, notice, Toast.LENGTH_SHORT).show();
  }

  /** Asks for a line of text; the answer raises AfterTextInput. A cancelable dialog can be left without one. */
  public void ShowTextDialog(String message, String title, boolean cancelable) {
    // A new field is built on each call, so the listener reads the text typed into this dialog
    // only.
    final EditText input = new EditText(form);
    AlertDialog.Builder builder = new AlertDialog.Builder(form)
        .setTitle(title)
        .setMessage(message)
        .setView(input)
        .setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            AfterTextInput(input.getText().toString());
          }
        });
    // The dialog ignores back presses and outside touches. When cancelable, a cancel button with
    // no listener closes it without raising AfterTextInput.
    if (cancelable) {
      builder.setNegativeButton("取消", null);
    }
    builder.show();
  }

  public void AfterTextInput(String response) {
    EventDispatcher.dispatchEvent(this, "AfterTextInput", response);
  }

  /** Offers two choices; the one picked raises AfterChoosing. */
  public void ShowChooseDialog(String message, String title, final String button1Text,
      final String button2Text, boolean cancelable) {
    new AlertDialog.Builder(form)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The chosen button's text goes to a ChoosingNotifyTask posted to the handler, so it
            // runs after this click callback returns.
            handler.post(new ChoosingNotifyTask(Notifier.this, button1Text));
          }
        })
        .setNegativeButton(button2Text, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            handler.post(new ChoosingNotifyTask(Notifier.this, button2Text));
          }
        })
        .show();
  }

  public void AfterChoosing(String choice) {
    EventDispatcher.dispatchEvent(this, "AfterChoosing", choice);
  }

  public void ShowProgressDialog(String message, String title) {
    // Closing any earlier dialog first keeps at most one on screen; otherwise the old one would
    // lose its reference and could no longer be dismissed here.
    DismissProgressDialog();
    progressDialog = ProgressDialog.show(form, title, message);
  }

  public void DismissProgressDialog() {
    // With no dialog showing, nothing happens; clearing the field makes repeated calls do nothing.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * A dialog with two buttons: the first runs positiveAction, the second negativeAction, and
   * leaving a cancelable dialog runs cancelAction. Any action may be null.
   */
  public static void twoButtonDialog(Activity activity, String title, String message,
      String button1Text, String button2Text, boolean cancelable, final Runnable positiveAction,
      final Runnable negativeAction, final Runnable cancelAction) {
    // onCancel fires only when a cancelable dialog is left by back or an outside touch. Pressing
    // either button dismisses without calling cancelAction.
    new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (positiveAction != null) {
              positiveAction.run();
            }
          }
        })
        .setNegativeButton(button2Text, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (negativeAction != null) {
              negativeAction.run();
            }
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            if (cancelAction != null) {
              cancelAction.run();
            }
          }
        })
        .show();
  }
}
