/*
 * Backs an Android ListView with an ArrayAdapter over the items list. ElementsFromString and
 * TextSize change the list or the size and then call notifyDataSetChanged to redraw. A tap stores
 * the tapped text as the selection before AfterPicking is raised.
 */
package com.google.appinventor.components.runtime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of text items; picking one sets Selection and raises AfterPicking.
 */
public final class ListView extends AndroidViewComponent implements AdapterView.OnItemClickListener {
  private final android.widget.ListView view;
  private final List<String> items = new ArrayList<>();
  private final ArrayAdapter<String> adapter;
  private int textSize = 22;
  private String selection = "";

  public ListView(ComponentContainer container) {
    super(container);
    view = new android.widget.ListView(container.$context());
    adapter = new ArrayAdapter<String>(container.$context(), android.R.layout.simple_list_item_1, items) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) super.getView(position, convertView, parent);
        // Applied to every row each time it is drawn, recycled rows included, in scaled pixels.
        item.setTextSize(textSize);
        return item;
      }
    };
    view.setAdapter(adapter);
    view.setOnItemClickListener(this);
    container.$add(this);
  }

  @Override
  public View getView() {
    return view;
  }

  /** The items, separated by commas or line breaks. */
  public void ElementsFromString(String elements) {
    items.clear();
    // A blank string gives an empty list rather than one empty item.
    if (!elements.trim().isEmpty()) {
      // Separators absorb the spaces around them: " a, b\nc " gives a, b and c.
      items.addAll(Arrays.asList(elements.trim().split("\\s*[,\\n]\\s*")));
    }
    adapter.notifyDataSetChanged();
  }

  public void TextSize(int size) {
    textSize = size;
    adapter.notifyDataSetChanged();
  }

  public String Selection() {
    return selection;
  }

  /** Selects the item with that text; any other text clears the selection. */
  public void Selection(String selection) {
    // Matching is by equal text, case included.
    this.selection = items.contains(selection) ? selection : "";
  }

  public void AfterPicking() {
    EventDispatcher.dispatchEvent(this, "AfterPicking");
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
    // The selection is set before AfterPicking, so handlers see the picked item.
    selection = items.get(position);
    AfterPicking();
  }
}
