/*
 * Shows wallpaper thumbnails three to a row, using BaseListAdapter's row math. Each row holds
 * three fixed-size image views found in the inflated layout. Binding loads each cell's thumbnail
 * through ImageCache, stores its WallpaperInfo in the view tag and gives it the shared click
 * listener; cells past the last item are hidden.
 */
package com.android.lockscreen2345.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.view.CustomImageView;
import com.android.wnsp2345.R;

public final class WallpaperAdapter extends BaseListAdapter<WallpaperInfo> {
	
	private static final int gap = DisplayResourceUtils.dpToPx(3.0F);
	/**
	 * Four gaps surround three cells; with a 1080 px screen and a 9 px gap, each cell is (1080 -
	 * 36) / 3 = 348 px wide.
	 */
	private static final int itemWidth = (DisplayResourceUtils.getScreenWidth() - gap*4) / 3;
	/**
	 * Height keeps a 116:200 width-to-height ratio, so 348 px wide gives 600 px tall.
	 */
	private static final int itemHeight = itemWidth*200 / 116;
	
	public WallpaperAdapter(View.OnClickListener clickListener) {
		super(clickListener);
	}
	
	@Override
	public final int getColumnCount() {
		return 3;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		WallpaperRowHolder holder = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof WallpaperRowHolder) {
				holder = (WallpaperRowHolder) tag;
			}
		}
		if (holder == null) {
			// A fresh row is inflated when there is no view to reuse or its tag is not a row
			// holder.
			convertView = LayoutInflater.from(SLAppication.getContext()).inflate(R.layout.wallpaper_list_item, null);
			holder = new WallpaperRowHolder((ViewGroup) convertView);
			convertView.setTag(holder);
		}

		WallpaperInfo item;

		final int columns = getColumnCount();

		for (int column = 0; column < columns; ++column) {
			item = getItemAt(position, column);

			View.OnClickListener clickListener = getClickListener();
			if (item != null) {
				ImageCache.displayImage(item.thumbUrl, holder.images[column], R.drawable.icon_default);
				holder.images[column].setTag(item);
				holder.images[column].setVisibility(View.VISIBLE);
				holder.images[column].setOnClickListener(clickListener);
			} else {
				holder.images[column].setTag(null);
				// INVISIBLE keeps the cell's space so the other cells stay in place, and the null
				// tag drops the item left from an earlier bind.
				holder.images[column].setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	private final class WallpaperRowHolder {
		/**
		 * Filled with the CustomImageView children in layout order, sized to match the three
		 * columns.
		 */
		public CustomImageView[] images = new CustomImageView[3];
		
		public WallpaperRowHolder(ViewGroup convertView) {
			final int childCount = convertView.getChildCount();
			int index = 0;
			for (int i = 0; i < childCount; ++i) {
				View child = convertView.getChildAt(i);
				if (child instanceof CustomImageView) {
					images[index] = (CustomImageView) child;
					images[index].setFixedSize(itemWidth, itemHeight);
					++index;
				}
			}
		}
	}
}
