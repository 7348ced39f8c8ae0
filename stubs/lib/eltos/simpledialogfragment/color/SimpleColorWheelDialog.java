/*
 * Stand-in for SimpleDialogFragments' colour wheel dialog (not served here): a small working
 * dialog on android.app.AlertDialog where the colour is typed as #RRGGBB or #AARRGGBB. OK hands
 * the colour to the listener under COLOR with BUTTON_POSITIVE; cancelling hands nothing but
 * BUTTON_NEGATIVE.
 */
package eltos.simpledialogfragment.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

public class SimpleColorWheelDialog implements DialogInterface {
  public static final String COLOR = "SimpleColorWheelDialog.color";

  /** Receives the dialog's result. */
  public interface OnDialogResultListener {
    boolean onResult(String dialogTag, int which, Bundle extras);
  }

  private String title = "";
  private int color = Color.BLACK;
  private boolean alpha;
  private OnDialogResultListener listener;
  private AlertDialog dialog;

  public static SimpleColorWheelDialog build() {
    return new SimpleColorWheelDialog();
  }

  public SimpleColorWheelDialog title(String title) {
    this.title = title;
    return this;
  }

  public SimpleColorWheelDialog color(int color) {
    this.color = color;
    return this;
  }

  /** Whether the colour may be transparent; without it the alpha is always opaque. */
  public SimpleColorWheelDialog alpha(boolean alpha) {
    this.alpha = alpha;
    return this;
  }

  public SimpleColorWheelDialog setDialogResultListener(OnDialogResultListener listener) {
    this.listener = listener;
    return this;
  }

  private int opaque(int argb) {
    return alpha ? argb : argb | 0xff000000;
  }

  public void show(Activity activity, final String tag) {
    final EditText input = new EditText(activity);
    input.setSingleLine(true);
    input.setText(String.format("#%08X", opaque(color)));
    dialog = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setView(input)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface d, int which) {
            Bundle extras = new Bundle();
            try {
              extras.putInt(COLOR, opaque(Color.parseColor(input.getText().toString().trim())));
              listener.onResult(tag, which, extras);
            } catch (IllegalArgumentException e) {
              listener.onResult(tag, BUTTON_NEGATIVE, new Bundle());
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface d, int which) {
            listener.onResult(tag, which, new Bundle());
          }
        })
        .show();
  }

  @Override
  public void cancel() {
    dismiss();
  }

  @Override
  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
