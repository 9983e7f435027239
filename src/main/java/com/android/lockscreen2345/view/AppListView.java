package com.android.lockscreen2345.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical list that lays out every row of its adapter at once, so several of them can sit in
 * one ScrollView. Rows are neither scrolled nor recycled here.
 */
public class AppListView extends LinearLayout {

	public AppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Replaces the rows with one view per adapter position. */
	public void setAppAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
