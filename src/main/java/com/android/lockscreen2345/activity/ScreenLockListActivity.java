/*
 * Lets the user pick the screen-lock type from a two-column grid built from every LockType,
 * keeping the stored SCREEN_LOCK_ID first and marked as current. A choice goes through
 * onLockItemClicked. When the current lock must be verified, its verify screen runs first under
 * request 10003. Then handleLockItem either applies the type at once or opens its setup screen
 * under 10001, applying it only on RESULT_OK. pendingItem carries the chosen entry across these
 * screens, and on back the current id and its title are returned as "lock_id" and "lock_title".
 */
package com.android.lockscreen2345.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lockscreen2345.adapter.BaseListAdapter;
import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.LockType;
import com.android.lockscreen2345.model.LockTypeConfig;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.CustomImageView;
import com.android.wnsp2345.R;

import java.util.ArrayList;

public class ScreenLockListActivity extends TitleActivity {
	/**
	 * Static and filled once per process, so the order changes made by moveCurrentToFront persist
	 * across instances of this screen.
	 */
	static ArrayList<LockTypeConfig> lockItems = new ArrayList<LockTypeConfig>(6);
	
	private static final int PADDING = DisplayResourceUtils.dpToPx(24.0F);
	/**
	 * Half the screen width after PADDING; a 1080 px wide screen with a 72 px PADDING gives cells
	 * 504 px wide.
	 */
	private static final int itemWidth = (DisplayResourceUtils.getScreenWidth() - PADDING)/2;
	private static final int itemHeight = DisplayResourceUtils.dpToPx(160.0F);

	private ListView listView;
	private LockListAdapter adapter;
	private boolean needsRefresh = false;

	int currentLockId = 0;
	LockTypeConfig pendingItem;

	static {
		for(LockType lockType: LockType.ALL){
			lockItems.add(new LockTypeConfig(lockType));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrlock_layout);

		setBackAction(R.string.title_bar_backward);

		// Read before the list is ordered, so moveCurrentToFront and the check marks use the
		// stored choice.
		currentLockId = AppPrefs.getInt2("SCREEN_LOCK_ID", 0);

		if (needsRefresh && adapter != null) {
			moveCurrentToFront();
			needsRefresh = false;
			adapter.notifyDataSetChanged();
		}
		adapter = new LockListAdapter(new ScreenLockItemClickListener(this));
		adapter.setItems(lockItems);
		listView = (ListView) findViewById(com.um.share.R.id.listView);
		
		listView.setDivider(getResources().getDrawable(R.color.app_bg));
		listView.setAdapter(adapter);
		moveCurrentToFront();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A reused instance re-reads the stored id, then reorders and redraws so the mark follows
		// it.
		currentLockId = AppPrefs.getInt2("SCREEN_LOCK_ID", 0);
		moveCurrentToFront();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Moves the entry whose value equals currentLockId to index 0; if no entry matches, the order
	 * stays as it is. The loop breaks right after changing the list, so the for-each iterator is
	 * never advanced over the modified list.
	 */
	private void moveCurrentToFront() {
		for (LockTypeConfig item : lockItems) {
			if (item.value == currentLockId) {
				lockItems.remove(item);
				lockItems.add(0, item);
				break;
			}
		}
	}

	// 当前锁需要验证时先验证原锁，否则直接处理选中项
	static void onLockItemClicked(ScreenLockListActivity activity) {
		if (activity.pendingItem == null)
			return;

		// Only current ids 3, 4 and 5 require verification first. If the pending entry is the
		// current one, nothing is launched. Otherwise the verify screen for the current type
		// opens, and handleLockItem runs later from onActivityResult on success. A current type
		// with no verify screen returns with nothing done.
		if (activity.currentLockId >= 3 && activity.currentLockId < 6) {
			for (LockTypeConfig item : lockItems) {
				if (item.value != activity.currentLockId) {
					continue;
				}
				if (item != activity.pendingItem) {
					Intent intent = new Intent();
					intent.putExtra("verify_lock", true);
					if (item.value == LockType.NinePattern.value) {
						intent.setClass(activity, SetNineGridActivity.class);
					} else if (item.value == LockType.PasswordPattern.value) {
						intent.setClass(activity, SetNumberPwdActivity.class);
					} else if (item.value == LockType.TapsUnlocck.value) {
						intent.setClass(activity, SetTapLockActivity.class);
					} else {
						return;
					}
					activity.startActivityForResult(intent, 10003);
				}
				return;
			}
		}
		// Reached when the current id needs no verification or has no entry in the list.
		activity.handleLockItem(activity.pendingItem);
	}

	/**
	 * Stores the choice, logs it and redraws so the mark moves. pendingItem is cleared first so a
	 * later result cannot reapply it.
	 */
	private void selectLockType(int lockType) {
		pendingItem = null;
		StatisticUtils.logEventWithId(String.valueOf(lockType), "wallpaper_locktype_changed");

		currentLockId = lockType;
		AppPrefs.putInt("SCREEN_LOCK_ID", currentLockId);

		ToastUtil.showShort(R.string.sl_type_success);
		adapter.notifyDataSetChanged();
	}

	private final class LockListAdapter extends BaseListAdapter<LockTypeConfig> {

		public LockListAdapter(View.OnClickListener listener) {
			super(listener);
		}

		@Override
		public final int getColumnCount() {
			return 2;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if its tag is a LockItemHolder; otherwise a new row
			// is inflated.
			LockItemHolder holder = null;
			if (convertView != null) {
				Object tag = convertView.getTag();
				if (tag != null && tag instanceof LockItemHolder) {
					holder = (LockItemHolder) tag;
				}
			}
			if (holder == null) {
				convertView = LayoutInflater.from(ScreenLockListActivity.this).inflate(R.layout.scrlock_list_item, null);
				holder = new LockItemHolder((ViewGroup) convertView);
			}

			for (int i = 0; i < 2; i++) {
				LockTypeConfig item = getItemAt(position, i);
				// An empty cell is made INVISIBLE, which still keeps its space in the row. Its tag
				// is cleared so a recycled cell carries no stale item.
				if (item == null) {
					holder.layouts[i].setTag(null);
					holder.layouts[i].setVisibility(View.INVISIBLE);
					continue;
				}
				holder.layouts[i].setVisibility(View.VISIBLE);
				holder.layouts[i].setTag(item);
				holder.images[i].setImageResource(item.iconRes);
				holder.texts[i].setText(item.titleRes);
				// Only the entry matching currentLockId gets the selected mark, so
				// notifyDataSetChanged after a change moves the mark.
				if (item.value == currentLockId) {
					holder.marks[i].setImageResource(R.drawable.item_current_selected);
				} else {
					holder.marks[i].setImageResource(R.drawable.my_choice_nor);
				}
			}
			return convertView;
		}

		private final class LockItemHolder {
			CustomImageView[] images;
			TextView[] texts;
			View[] layouts;
			ImageView[] marks;

			/**
			 * Both cells share the adapter's click listener and get the same fixed image size,
			 * itemWidth by itemHeight.
			 */
			public LockItemHolder(ViewGroup parent) {
				// 左侧
				images = new CustomImageView[2];
				marks = new ImageView[2];
				texts = new TextView[2];
				layouts = new View[2];

				layouts[0] = parent.findViewById(R.id.left_layout);
				layouts[0].setOnClickListener(getClickListener());

				images[0] = (CustomImageView) layouts[0].findViewById(R.id.image);
				images[0].setFixedSize(itemWidth, itemHeight);
				marks[0] = (ImageView) layouts[0].findViewById(R.id.mark);
				texts[0] = (TextView) layouts[0].findViewById(R.id.text);

				// 右侧
				layouts[1] = parent.findViewById(R.id.right_layout);
				layouts[1].setOnClickListener(getClickListener());

				images[1] = (CustomImageView) layouts[1].findViewById(R.id.image);
				images[1].setFixedSize(itemWidth, itemHeight);
				marks[1] = (ImageView) layouts[1].findViewById(R.id.mark);
				texts[1] = (TextView) layouts[1].findViewById(R.id.text);

			}
		}
	}

	private void handleLockItem(LockTypeConfig item) {
		if (item == null)
			return;

		// Values 0 and 2 are applied at once with no setup screen. Other known types open their
		// setup screen with verify_lock false, and unknown values are ignored.
		if (item.value == 0 || item.value == 2) {
			selectLockType(item.value);

		} else {
			Intent intent = new Intent();
			intent.putExtra("verify_lock", false);
			if (item.value == LockType.LeftRight.value) {
				intent.setClass(this, SlideLeftRightSetActivity.class);
			} else if (item.value == LockType.NinePattern.value) {
				intent.setClass(this, SetNineGridActivity.class);
			} else if (item.value == LockType.PasswordPattern.value) {
				intent.setClass(this, SetNumberPwdActivity.class);
			} else if (item.value == LockType.TapsUnlocck.value) {
				intent.setClass(this, SetTapLockActivity.class);
			} else {
				return;
			}
			startActivityForResult(intent, 10001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10001:
			// Applies the pending type only when setup succeeded; a cancelled setup leaves the
			// current lock unchanged.
			if (resultCode == Activity.RESULT_OK && pendingItem != null) {
				selectLockType(pendingItem.value);
				pendingItem = null;
			}
			break;

		case 10003:
			// After a successful verification the pending entry continues through handleLockItem;
			// a failed one drops it.
			if (resultCode == Activity.RESULT_OK)
				handleLockItem(pendingItem);
			else {
				pendingItem = null;
			}
			break;
		}
	}

	@Override
	public void onBackCalled() {
		// Returns the current id with its formatted title so the caller can show it. If the id has
		// no entry, RESULT_OK is set with no data.
		for (LockTypeConfig item : lockItems) {
			if (item.value == currentLockId) {
				Intent intent = new Intent();
				intent.putExtra("lock_id", currentLockId);
				intent.putExtra("lock_title", DisplayResourceUtils.getFormattedString(item.titleRes));
				setResult(Activity.RESULT_OK, intent);
				super.onBackCalled();
				return;
			}
		}
		setResult(Activity.RESULT_OK);
		super.onBackCalled();
	}
}
