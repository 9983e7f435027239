package com.android.lockscreen2345.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lockscreen2345.activity.MyWallpaperFragment.WallpaperAction;
import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.view.CustomImageView;
import com.android.wnsp2345.R;

import java.util.ArrayList;

/**
 * Three-column grid of My wallpapers: the default wallpaper first, then the kept ones. The lock
 * screen's current wallpaper carries a mark. In delete mode a tap ticks a wallpaper instead of
 * opening it; OK deletes the ticked ones, cancel unticks them.
 */
public final class WallpaperListAdapter extends BaseListAdapter<WallpaperInfo> {

	private static final int gap = DisplayResourceUtils.dpToPx(3.0F);
	/** Same cell size as the category grid (WallpaperAdapter). */
	private static final int itemWidth = (DisplayResourceUtils.getScreenWidth() - gap*4) / 3;
	private static final int itemHeight = itemWidth*200 / 116;

	private static final int[] cellIds = { R.id.wallpaper_cell_0, R.id.wallpaper_cell_1, R.id.wallpaper_cell_2 };

	private WallpaperAction action = WallpaperAction.NORMAL;
	/** Id of the lock screen's wallpaper; -1, the default wallpaper's id, when none is set. */
	private int currentId = -1;
	private final View.OnClickListener cellClickListener = new CellClickListener();

	public WallpaperListAdapter(View.OnClickListener clickListener) {
		super(clickListener);
	}

	@Override
	public final int getColumnCount() {
		return 3;
	}

	/**
	 * Reads which wallpaper the lock screen uses, for the mark.
	 */
	public final void prepare() {
		currentId = AppPrefs.getInt2("screen_lock", -1);
	}

	/**
	 * DELETE starts delete mode; OK and CANCLE end it, deleting or unticking the ticked items.
	 */
	public final void setAction(WallpaperAction action) {
		switch (action) {
		case OK:
			deleteSelected();
			this.action = WallpaperAction.NORMAL;
			break;
		case CANCLE:
			clearSelection();
			this.action = WallpaperAction.NORMAL;
			break;
		default:
			this.action = action;
			break;
		}
		notifyDataSetChanged();
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Replaces the item with the same id, or adds it at the end as the list from the database
	 * would have it. isCurrent moves the mark to it.
	 */
	public final void updateItem(WallpaperInfo info, boolean isCurrent) {
		if (info == null) {
			return;
		}
		ArrayList<WallpaperInfo> items = getItems();
		int index = indexOf(info.id);
		if (index >= 0) {
			items.set(index, info);
		} else {
			items.add(info);
		}
		if (isCurrent) {
			currentId = info.id;
		}
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the list from the database, default wallpaper first.
	 */
	public final void reloadAll() {
		ArrayList<WallpaperInfo> lists = UsageManager.getAllWallpapers();
		if (lists == null) {
			lists = new ArrayList<WallpaperInfo>();
		}
		lists.add(0, WallpaperInfo.createDefault());
		prepare();
		setItems(lists);
	}

	private int indexOf(int id) {
		ArrayList<WallpaperInfo> items = getItems();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).id == id) {
				return i;
			}
		}
		return -1;
	}

	private void deleteSelected() {
		ArrayList<WallpaperInfo> selected = new ArrayList<WallpaperInfo>();
		for (WallpaperInfo item : getItems()) {
			if (item.selectedForDel && !item.isDefault) {
				selected.add(item);
			}
		}
		if (!selected.isEmpty() && UsageManager.deleteWallpapers(selected)) {
			getItems().removeAll(selected);
		}
		clearSelection();
	}

	private void clearSelection() {
		for (WallpaperInfo item : getItems()) {
			item.selectedForDel = false;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof RowHolder) {
				holder = (RowHolder) tag;
			}
		}
		if (holder == null) {
			convertView = LayoutInflater.from(SLAppication.getContext()).inflate(R.layout.my_wallpaper_list_item, null);
			holder = new RowHolder(convertView);
			convertView.setTag(holder);
		}

		final int columns = getColumnCount();
		for (int column = 0; column < columns; ++column) {
			WallpaperInfo item = getItemAt(position, column);
			CustomImageView image = holder.images[column];
			ImageView mark = holder.marks[column];
			if (item == null) {
				image.setTag(null);
				holder.cells[column].setVisibility(View.INVISIBLE);
				continue;
			}
			holder.cells[column].setVisibility(View.VISIBLE);
			if (item.isDefault) {
				image.setImageResource(item.resId);
			} else {
				ImageCache.displayImage(item.thumbUrl, image, R.drawable.icon_default);
			}
			// The tag carries the item for the click listeners.
			image.setTag(item);
			image.setOnClickListener(cellClickListener);

			int markRes = 0;
			if (action == WallpaperAction.DELETE) {
				if (!item.isDefault) {
					markRes = item.selectedForDel ? R.drawable.cheked_bitmap : R.drawable.uncheck_bitmap;
				}
			} else if (item.id == currentId) {
				markRes = R.drawable.item_current_selected;
			}
			if (markRes != 0) {
				mark.setImageResource(markRes);
				mark.setVisibility(View.VISIBLE);
			} else {
				mark.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * In delete mode a tap ticks or unticks a kept wallpaper (the default one cannot be deleted);
	 * otherwise it goes to the listener given to the adapter.
	 */
	private final class CellClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			Object tag = v.getTag();
			if (tag == null || !(tag instanceof WallpaperInfo)) {
				return;
			}
			WallpaperInfo item = (WallpaperInfo) tag;
			if (action == WallpaperAction.DELETE) {
				if (!item.isDefault) {
					item.selectedForDel = !item.selectedForDel;
					notifyDataSetChanged();
				}
			} else if (getClickListener() != null) {
				getClickListener().onClick(v);
			}
		}
	}

	private static final class RowHolder {
		final View[] cells = new View[3];
		final CustomImageView[] images = new CustomImageView[3];
		final ImageView[] marks = new ImageView[3];

		RowHolder(View row) {
			for (int i = 0; i < cellIds.length; i++) {
				cells[i] = row.findViewById(cellIds[i]);
				images[i] = (CustomImageView) cells[i].findViewById(R.id.image);
				images[i].setFixedSize(itemWidth, itemHeight);
				marks[i] = (ImageView) cells[i].findViewById(R.id.mark);
			}
		}
	}
}
