/*
 * Throttled click handler for list cells, whose view ids equal their positions: clicking another
 * cell moves the chosen mark there and reports its position, while re-clicking the current cell
 * does nothing.
 */
package com.android.lockscreen2345.DIY;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

final class ItemClickListener extends ThrottledClickListener
{
  final TypeListView list;

  ItemClickListener(TypeListView list)
  {
    this.list = list;
  }

  @Override
  public final void onThrottledClick(View clicked)
  {
    int id = clicked.getId();
    if (id != this.list.selected)
    {
      this.list.items[this.list.selected].setChosen(false);
      this.list.selected = id;
      this.list.items[this.list.selected].setChosen(true);
      if (this.list.selectionListener != null)
      {
        this.list.selectionListener.onSelected(id);
      }
    }
  }
}
