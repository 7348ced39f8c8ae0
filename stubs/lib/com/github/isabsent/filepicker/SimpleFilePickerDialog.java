/*
 * Stand-in for SimpleFilePickerDialog (not served here): a small working dialog on
 * android.app.AlertDialog listing the files of a folder, with a filter box when filterable. One
 * pick returns its path and label under the single keys; several (checked, then OK) under the
 * list keys; each with resultCode -1 (RESULT_OK). Cancelling returns 0 and nothing else.
 */
package com.github.isabsent.filepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Nothing happens until show, which lists the folder's plain files once, sorted, and builds the
 * dialog around an adapter over their names. The filter box refills that adapter from the full
 * list, and the OK and item-click handlers read labels from the adapter as it then stands,
 * rebuilding each path from the folder and the label. The builder methods only store settings, so
 * they count only when called before show, and cancel and dismiss do nothing until show has set
 * the dialog.
 */
public class SimpleFilePickerDialog implements DialogInterface {
  public enum CompositeMode {
    FILE_ONLY_SINGLE_CHOICE,
    FILE_ONLY_MULTI_CHOICE
  }

  /** Receives the dialog's result. */
  public interface InteractionListener {
    boolean onResult(String dialogTag, int resultCode, Bundle extras);
  }

  private static final String PREFIX = "simpleListDialog";
  private final String folder;
  private final CompositeMode mode;
  private String title = "";
  private String emptyText = "";
  private boolean filterable;
  private InteractionListener listener;
  private AlertDialog dialog;

  private SimpleFilePickerDialog(String folder, CompositeMode mode) {
    this.folder = folder;
    this.mode = mode;
  }

  public static SimpleFilePickerDialog build(String folder, CompositeMode mode) {
    return new SimpleFilePickerDialog(folder, mode);
  }

  public SimpleFilePickerDialog title(String title) {
    this.title = title;
    return this;
  }

  public SimpleFilePickerDialog emptyText(String emptyText) {
    this.emptyText = emptyText;
    return this;
  }

  /** With filterable, a box above the list keeps the names that contain its text. */
  public SimpleFilePickerDialog filterable(boolean filterable, boolean highlight) {
    this.filterable = filterable;
    return this;
  }

  public SimpleFilePickerDialog setInteractionListener(InteractionListener listener) {
    this.listener = listener;
    return this;
  }

  public void show(Activity activity, final String tag) {
    File[] files = new File(folder).listFiles(File::isFile);
    ArrayList<String> names = new ArrayList<>();
    if (files != null) {
      Arrays.sort(files);
      for (File file : files) {
        names.add(file.getName());
      }
    }
    final boolean multiple = mode == CompositeMode.FILE_ONLY_MULTI_CHOICE;
    final ArrayList<String> all = new ArrayList<>(names);
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
        multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names);
    final ListView list = new ListView(activity);
    list.setAdapter(adapter);
    list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
    TextView empty = new TextView(activity);
    empty.setText(emptyText);
    LinearLayout content = new LinearLayout(activity);
    content.setOrientation(LinearLayout.VERTICAL);
    if (filterable) {
      EditText filter = new EditText(activity);
      filter.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
          adapter.clear();
          for (String name : all) {
            if (name.contains(text)) {
              adapter.add(name);
            }
          }
        }
      });
      content.addView(filter);
    }
    content.addView(empty);
    content.addView(list);
    list.setEmptyView(empty);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(content)
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface d, int which) {
            listener.onResult(tag, 0, new Bundle());
          }
        });
    if (multiple) {
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface d, int which) {
          ArrayList<String> labels = new ArrayList<>();
          ArrayList<String> paths = new ArrayList<>();
          SparseBooleanArray checked = list.getCheckedItemPositions();
          for (int i = 0; i < adapter.getCount(); i++) {
            if (checked.get(i)) {
              labels.add(adapter.getItem(i));
              paths.add(new File(folder, adapter.getItem(i)).getPath());
            }
          }
          Bundle extras = new Bundle();
          extras.putStringArrayList(PREFIX + "selectedLabels", labels);
          extras.putStringArrayList(PREFIX + "selectedPaths", paths);
          listener.onResult(tag, -1, extras);
        }
      });
    } else {
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Bundle extras = new Bundle();
          extras.putString(PREFIX + "selectedSingleLabel", adapter.getItem(position));
          extras.putString(PREFIX + "selectedSinglePath", new File(folder, adapter.getItem(position)).getPath());
          dialog.dismiss();
          listener.onResult(tag, -1, extras);
        }
      });
    }
    dialog = builder.show();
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
