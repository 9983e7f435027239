/*
 * Drop-down menu that lists MenuItem entries, each an icon with a title, in a ListView below an
 * anchor view. showAt swaps in the item array to display, marks the anchor as selected and reveals
 * its bar_pull_down child before showing the menu. MenuDismissListener, installed on the
 * superclass, undoes those anchor changes on dismiss and then calls the listener given to
 * setOnDismissListener. Every row shares the click listener passed to the constructor and carries
 * its MenuItem as the view tag, so that listener tells the entries apart by tag.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

public final class OverflowMenuPopup extends PopupWindow implements KeyEvent.Callback{
	
	private MenuItem[] items = defaultItems;
	View.OnClickListener itemClickListener;
	private final ListView listView;
	private final MenuAdapter adapter;
	View anchorView;
	/**
	 * Two fifths of the screen width, e.g. 432px on a screen 1080px wide.
	 */
	public static final int width = DisplayResourceUtils.getScreenWidth() * 2 / 5;
	public static final OverflowMenuPopup.MenuItem[] defaultItems = { OverflowMenuPopup.MenuItem.TodayNews,
	        OverflowMenuPopup.MenuItem.FeedBack, OverflowMenuPopup.MenuItem.About, OverflowMenuPopup.MenuItem.Setting };

	public static final OverflowMenuPopup.MenuItem[] selfItems = { OverflowMenuPopup.MenuItem.Self };

	public enum MenuItem {
		
		FeedBack(R.string.menu_feedback,R.drawable.menu_feedback),About(R.string.menu_about,R.drawable.menu_about),
		Setting(R.string.menu_setting,R.drawable.menu_setting),Self(R.string.menu_self,R.drawable.menu_self),
		TodayNews(R.string.menu_todaynews,R.drawable.menu_todaynews);
		
		/**
		 * Read by MenuAdapter.getView to fill each row.
		 */
		private int titleRes;
		private int iconRes;

		private MenuItem(int titleRes, int iconRes) {
			this.titleRes = titleRes;
			this.iconRes = iconRes;
		}

	}

	public final void showAt(OverflowMenuPopup.MenuItem[] items, View anchorView, int xOffset, int yOffset) {
		// Arrays are compared by reference, so passing the same array instance again skips the
		// adapter refresh.
		if(this.items!=items){
			this.items=items;
			adapter.notifyDataSetChanged();
		}
		this.anchorView=anchorView;
		// If the anchor has no bar_pull_down child, the lookup yields null; the exception is
		// swallowed and the menu is still shown.
		try {
			this.anchorView.setSelected(true);
			View bar_pull_down = anchorView.findViewById(R.id.bar_pull_down);
			bar_pull_down.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		showAsDropDown(anchorView, xOffset, yOffset);
	}

	PopupWindow.OnDismissListener dismissListener;
    
    @Override
	public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		dismissListener=listener;
	}
	
	public OverflowMenuPopup(Context context,View.OnClickListener listener) {
		super(context);
		
		this.listView = ((ListView)LayoutInflater.from(context).inflate(R.layout.menu_window, null));
		setContentView(this.listView);
		
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupActionBelowAnimation);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_pull_bg));
		// The popup is focusable and outside-touchable with a background set, so touches outside
		// the menu dismiss it.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		super.setOnDismissListener(new MenuDismissListener(this));
		
		this.itemClickListener=listener;
		this.adapter = new MenuAdapter();
		this.listView.setAdapter(adapter);
	}

	private final class MenuAdapter extends BaseAdapter {
		private MenuAdapter() {
		}

		@Override
		public final int getCount() {
			// A null array yields an empty list instead of an exception.
			return OverflowMenuPopup.this.items == null ? 0 : OverflowMenuPopup.this.items.length;
		}

		@Override
		public final Object getItem(int position) {
			return Integer.valueOf(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SLAppication.getContext()).inflate(R.layout.menu_item, null);
			}
			MenuItem item = OverflowMenuPopup.this.items[position];

			((ImageView) convertView.findViewById(R.id.image)).setImageResource(item.iconRes);
			((TextView) convertView.findViewById(com.um.share.R.id.title)).setText(item.titleRes);

			convertView.setTag(item);
			convertView.setOnClickListener(OverflowMenuPopup.this.itemClickListener);

			return convertView;
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a released back key is consumed, and it closes the menu. Every other key event
		// returns false and is left unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return false;
	}

}
