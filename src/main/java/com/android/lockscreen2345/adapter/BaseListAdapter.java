/*
 * Base for adapters that lay items out in rows of getColumnCount cells. It holds the item list,
 * computes the row count by rounding up, and maps row and column to an index. Index lookups return
 * null past the end, so the last row can leave cells blank. Rows are not enabled, so clicks come
 * only through the shared listener that subclasses attach to cells.
 */
package com.android.lockscreen2345.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.android.lockscreen2345.model.ModelObject;

import java.util.ArrayList;

public abstract class BaseListAdapter <T extends ModelObject> extends BaseAdapter {
	
	private ArrayList<T>      items         = new ArrayList<T>();
	private View.OnClickListener 	clickListener;

	@Override
	public Object getItem(int position) {
		return getItemByIndex(position);
	}
	
	public BaseListAdapter(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Drains the given list into this one, skipping nulls, and notifies only when something was
	 * added; the caller's list is empty afterwards.
	 */
	public final void addAll(ArrayList<T> objects) {
		if (objects != null) {
			int oldCount = items.size();
			T object;
			while (!objects.isEmpty()) {
				object = objects.remove(0);
				if (object != null) {
					items.add(object);
				}
			}
			if (items.size() != oldCount) {
				notifyDataSetChanged();
			}
		}
	}
	/**
	 * Does not notify the list, so the caller must call notifyDataSetChanged.
	 */
	public final boolean addItem(T object) {
		boolean isSuccess = false;
		if (object != null) {
			items.add(object);
			isSuccess = true;
		}
		
		return isSuccess;
	}
	
	public final void setItems(ArrayList<T> items) {
		if (items == null) {
			this.items.clear();
		} else {
			// The adapter then works on the caller's list object itself, and a later clear empties
			// that same list.
			this.items = items;
		}
		notifyDataSetChanged();
	}
	
	public void clear() {
		setItems(null);
	}
	
	@Override
	public int getCount() {
		int columns = getColumnCount();
		if (columns <= 0) {
			columns = 1;
		}
		// Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
		return (items.size() + columns - 1) / columns;
	}
	
	public int getColumnCount() {
		return 1;
	}
	
	public T getItemAt(int row, int column) {
		int columns = getColumnCount();
		if (columns <= 0) {
			columns = 1;
		}

		// With 3 columns, row 2 and column 1 map to index 7.
		int index = row*columns + column;		
		return getItemByIndex(index);
	}
	
	public final T getItemByIndex(int index) {
		return (index < 0 || index >= items.size()) ? null : items.get(index);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public final View.OnClickListener getClickListener() {
		return clickListener;
	}
	public final ArrayList<T> getItems() {
		return items;
	}
	
}
