/*
 * Shows wallpaper categories two to a row, with item 0 optionally shown as a full-width banner in
 * row 0. The banner flag changes the row count and shifts each later row's item index back by one.
 * The banner is a single CustomImageView kept by the adapter, while other rows reuse a two-cell
 * holder from the view tag. Each cell, and the banner, carries its WallpaperCategoryInfo in its
 * tag and uses the shared click listener.
 */
package com.android.lockscreen2345.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lockscreen2345.model.WallpaperCategoryInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.view.CustomImageView;
import com.android.wnsp2345.R;

public final class WallpaperCategoryAdapter extends BaseListAdapter<WallpaperCategoryInfo> {
	
	private static final int spacing = DisplayResourceUtils.dpToPx(6.0F);
	/**
	 * Three spacings surround two cells; with a 1080 px screen and an 18 px spacing, each cell is
	 * (1080 - 54) / 2 = 513 px wide.
	 */
	private static final int itemWidth = (DisplayResourceUtils.getScreenWidth() - spacing*3) / 2;
	/**
	 * Keeps a 237:149 ratio, so 513 px wide gives 322 px tall after integer division.
	 */
	private static final int itemHeight = itemWidth*149/237;
	
	/**
	 * Static and not changed in this class, so each instance uses two columns, matching the
	 * holder's two cells.
	 */
	private static int columns = 2;
	private static final int screenWidth = DisplayResourceUtils.getScreenWidth();
	/**
	 * The banner spans the screen width at a 1072:528 ratio; 1080 px wide gives 531 px tall.
	 */
	private static final int bannerHeight = (screenWidth * 528) / 1072;
	
	private CustomImageView banner;
	private boolean hasBanner = false;

	public WallpaperCategoryAdapter(View.OnClickListener clickListener) {
		super(clickListener);
	}
	
	/**
	 * Routed through the banner-aware lookup, so BaseListAdapter callers get the same indices as
	 * getView.
	 */
	@Override
	public WallpaperCategoryInfo getItemAt(int row, int column) {
		return getCategoryAt(row, column);
	}
	
	@Override
	public final int getColumnCount() {
		return columns;
	}

	public final void setHasBanner(boolean hasBanner) {
		// The row count depends on the banner, so the list is told when it changes.
		if (this.hasBanner != hasBanner) {
			this.hasBanner = hasBanner;
			notifyDataSetChanged();
		}
	}

	/**
	 * With a banner, row 0 holds item 0 alone and the other items fill rows of two, so 4 items
	 * need 1 + 2 rows.
	 */
	@Override
	public final int getCount() {
		int count = getItems().size();
		if (hasBanner && count > 0) {
			return 1 + (count - 1 + columns - 1) / columns;
		}
		// Without a banner, or with no items, the plain rounded-up row count applies.
		return super.getCount();
	}
	
	private WallpaperCategoryInfo getCategoryAt(int row, int column) {
		int _columns = columns;
		if (_columns <= 0) {
			_columns = 1;
		}
		int index;
		if (hasBanner) {
			// The banner takes item 0, so row 1 gives items 1 and 2, and row 2 gives items 3 and
			// 4.
			index = _columns*row + column - 1;
		} else {
			index = _columns*row + column;
		}
		return getItemByIndex(index);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0 && hasBanner) {
			// Position is 0 here, so the banner always shows item 0.
			WallpaperCategoryInfo item = getItemByIndex(position);

			// The banner view is created once and then reused, so row 0 always gets the same view
			// back.
			if ( this.banner == null) {
				this.banner = new CustomImageView(SLAppication.getContext());
				this.banner.setFixedSize(screenWidth, bannerHeight);
			}
			ImageCache.displayImage(item.url, banner, R.drawable.icon_default);
			banner.setTag(item);
			banner.setOnClickListener(getClickListener());
			// The incoming convertView is ignored for the banner row.
			convertView = banner;
		} else {
			Object tag;
			CategoryItemHolder holder = null;
			if (convertView != null) {
				tag = convertView.getTag();
				if (tag != null && tag instanceof CategoryItemHolder) {
					holder = (CategoryItemHolder) tag;
				}
			}
			// Also taken when the recycled view is the banner, whose tag is an item rather than a
			// holder.
			if (holder == null) {
				convertView = LayoutInflater.from(SLAppication.getContext()).inflate(R.layout.home_wallpaper_list_item, null);
				holder = new CategoryItemHolder(convertView);
				convertView.setTag(holder);
			}
			WallpaperCategoryInfo item;
			int columns = getColumnCount();
			for (int column = 0; column < columns; ++column) {
				item = getCategoryAt(position, column);

				View.OnClickListener clickListener = getClickListener();
				if(item != null) {
					ImageCache.displayImage(item.url, holder.images[column], R.drawable.icon_default);
					holder.titles[column].setText(item.name);
					holder.containers[column].setVisibility(View.VISIBLE);
					holder.containers[column].setTag(item);
					holder.containers[column].setOnClickListener(clickListener);
				} else {
					holder.containers[column].setTag(null);
					// An empty right cell on the last row is hidden but keeps its space.
					holder.containers[column].setVisibility(View.INVISIBLE);
				}
			}
		}
		
		return convertView;
	}
	/**
	 * Binds the left and right cells of one row, each with a title and an image fixed to the
	 * shared cell size.
	 */
	private final static class CategoryItemHolder {
		public View[] containers = new View[2];
		public TextView[] titles = new TextView[2];
		public CustomImageView[] images = new CustomImageView[2];
		
		public CategoryItemHolder(View convertView) {
			bindItem(0, convertView.findViewById(R.id.wallpaper_left));
			bindItem(1, convertView.findViewById(R.id.wallpaper_right));
		}
		
		private void bindItem(int index, View item) {
			images[index] = (CustomImageView) item.findViewById(R.id.image);
			images[index].setFixedSize(itemWidth, itemHeight);
			titles[index] = (TextView) item.findViewById(com.um.share.R.id.title);
			containers[index] = item;
		}
	}
}
