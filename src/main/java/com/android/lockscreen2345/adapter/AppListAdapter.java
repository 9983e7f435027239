/*
 * Feeds a list of app entries to a list view, one row per entry with an icon, a label, a lock
 * switch image and a divider. Rows reuse a holder kept in the view tag. Each bind attaches a fresh
 * ItemCheckListener for that row's entry, so tapping the switch flips the entry and its stored
 * lock state.
 */
package com.android.lockscreen2345.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lockscreen2345.model.LocalWallpaper;
import com.android.wnsp2345.R;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {

	List<LocalWallpaper> apps = new ArrayList<LocalWallpaper>();
	LayoutInflater inflater;
	Context context;

	public AppListAdapter(List<LocalWallpaper> originalApps, Context context) {
		this.context = context;
		// Keeps the caller's list object itself, so changes made to it show on the next refresh.
		this.apps = originalApps;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return this.apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.apps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they do not follow an entry when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		AppViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_item, null);
			holder = new AppViewHolder();
			holder.bind(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view with no tag, or a tag of another kind, is bound anew rather than
			// cast.
			Object tag = convertView.getTag();
			if (tag == null || !(tag instanceof AppViewHolder)) {
				holder = new AppViewHolder();
				holder.bind(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AppViewHolder) tag;
			}
		}

		LocalWallpaper appInfo = apps.get(position);
		// Every row but the last keeps its divider; with 3 entries, positions 0 and 1 show it and
		// position 2 hides it.
		boolean haveDivider = (position == apps.size() - 1) ? false : true;

		holder.icon.setImageDrawable(appInfo.icon);
		// path holds the app's label in these entries.
		holder.name.setText(appInfo.path);
		if (appInfo.checked) {
			holder.switcher.setImageResource(R.drawable.cheked_bitmap);
		} else {
			holder.switcher.setImageResource(R.drawable.uncheck_bitmap);
		}
		// Set on every bind, as a recycled last row comes back with its divider hidden.
		holder.divider.setVisibility(haveDivider ? View.VISIBLE : View.INVISIBLE);
		// Replaces the previous listener, so a recycled switch acts on the current entry.
		holder.switcher.setOnClickListener(new ItemCheckListener(holder, appInfo));

		return convertView;
	}

	/**
	 * Caches the row's child views so the lookups run once per inflated row.
	 */
	public final class AppViewHolder {
		ImageView icon;
		ImageView switcher;
		TextView name;
		View divider;

		public final void bind(View root) {
			icon = (ImageView) root.findViewById(R.id.app_icon);
			switcher = (ImageView) root.findViewById(R.id.app_switcher);
			name = (TextView) root.findViewById(R.id.app_name);
			divider = root.findViewById(R.id.app_list_divide);
		}
	}

}
