/*
 * Base activity that wraps every content layout in a shared frame holding a title bar, a
 * right-hand action button and a progress indicator. Both setContentView overloads install
 * content_layout first, then look up the title-bar views, then add the subclass's layout into
 * content_container, so the title helpers work only after setContentView. The overflow menu popup
 * is built lazily on first show, and its selections become activity launches in
 * onMenuSelectedCalled. While the progress indicator is showing, key events go no further.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.view.OverflowMenuPopup;
import com.android.lockscreen2345.view.OverflowMenuPopup.MenuItem;
import com.android.wnsp2345.R;

public class TitleActivity extends BaseActivity {

	private ViewGroup mTitleGroup;
	private View mProgressBar;
	private FrameLayout mLeftBarLayout;
	protected FrameLayout mRightBarLayout;
	protected FrameLayout mSettingBar;
	private ImageView mIconBar;
	 OverflowMenuPopup mMenuWindow;
	private boolean mCanBackable = false;



	/*
	 * 在content_layout布局中，增加标题部分的控件
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.content_layout);
		initTitleBar();
		// Inflating with a null parent drops the root's layout params; addContentView supplies
		// match-parent ones instead.
		addContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View layoutView) {
		super.setContentView(R.layout.content_layout);
		initTitleBar();
		addContentView(layoutView);
	}

	private void addContentView(View contentView) {
		FrameLayout contentLayout = (FrameLayout) findViewById(R.id.content_container);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(contentView, lp);
	}

	protected void setTitleVisiable(int states) {
		mTitleGroup.setVisibility(states);
	}

	private void initTitleBar() {
		mTitleGroup = (ViewGroup) findViewById(R.id.title_layout);
		mProgressBar = findViewById(R.id.progress);
		mLeftBarLayout = (FrameLayout) findViewById(R.id.bar_left_layout);
		mRightBarLayout = (FrameLayout) findViewById(R.id.bar_auto_layout);
		mSettingBar = (FrameLayout) findViewById(R.id.bar_setting_layout);
		mIconBar = (ImageView) findViewById(R.id.bar_setting);
	}

	public void setBackAction(int titleResId) {
		setTitleIcon(titleResId, R.drawable.back, new TitleBackClick(this));

	}

	public void setTitleIcon(int titleResId, int iconResId) {

		setTitleIcon(titleResId, iconResId, null);

	}

	private void setTitleIcon(int titleResId, int iconResId, View.OnClickListener listener) {
		mLeftBarLayout.removeAllViews();
		View iconLayout = LayoutInflater.from(this).inflate(R.layout.title_bar_icon, null);
		ImageView iconView = (ImageView) iconLayout.findViewById(R.id.bar_title_icon);
		// A resource id of 0 or less hides that part instead, e.g. setTitleIcon(titleId, 0) shows
		// the text only.
		if (iconResId > 0) {
			iconView.setImageResource(iconResId);
		} else {
			iconView.setVisibility(View.GONE);
		}
		TextView titleView = (TextView) iconLayout.findViewById(R.id.bar_title_id);
		if (titleResId > 0) {
			titleView.setText(titleResId);
		} else {
			titleView.setVisibility(View.GONE);
		}
		// The public two-argument overload passes null here, leaving the icon and title without a
		// click action.
		iconLayout.setOnClickListener(listener);
		mLeftBarLayout.addView(iconLayout);
	}

	protected  void setSettingAction() {
		setRightAction(R.drawable.menu, new TitleSettingMenuClick(this));
	}

	public void checkIFNeedInit() {
		// Built once and reused, so later show calls only change the items and position.
		if (mMenuWindow == null) {
			TitleMenuItemClick itemClickListener = new TitleMenuItemClick(this);
			mMenuWindow = new OverflowMenuPopup(this, itemClickListener);
			mMenuWindow.setOnDismissListener(new TitleMenuDismissListener(this));
		}
	}

	public void setRightAction(int iconResId, View.OnClickListener listener) {
		mIconBar.setImageResource(iconResId);
		mSettingBar.setOnClickListener(listener);
		mSettingBar.setVisibility(View.VISIBLE);
	}

	public void onBackCalled() {

		this.finish();
	}

	public void setCanBackable(boolean states) {
		mCanBackable = states;
	}

	protected void showProgressBar() {
		if (mProgressBar.getVisibility() != View.VISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.bringToFront();
		}
	}

	protected void hideProgressBar() {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			// Any key event hides the indicator when back is allowed, but the event is consumed
			// either way; once hidden, later events take the normal path below.
			if (mCanBackable) {
				hideProgressBar();
			}
			return true;
		}

		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			// Back is handled on its down event by calling onBackCalled, which subclasses can
			// override; the up event falls through to the default handling.
			case KeyEvent.KEYCODE_BACK:
				onBackCalled();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	protected void showSettingPopupWindow(View v) {
		showPopupWindow(OverflowMenuPopup.defaultItems, v);
	}

	protected void showPopupWindow(MenuItem[] array, View v) {
		checkIFNeedInit();
		// Right minus left equals the width, so the x offset is 0; bottom minus height is the
		// anchor's top.
		mMenuWindow.showAt(array, v, v.getRight() - v.getLeft() - v.getWidth(), v.getBottom() - v.getHeight());
	}

	protected void showCenterPopupWindow(MenuItem[] array, View v) {
		checkIFNeedInit();
		// Centers the popup on the anchor: a 300 px wide anchor and a 200 px popup give an x
		// offset of 50.
		mMenuWindow.showAt(array, v, (v.getRight() - v.getLeft() - OverflowMenuPopup.width) / 2, v.getBottom() - v.getHeight());
	}

	public void onMenuSelectedCalled(MenuItem menuId) {
		Intent settings = new Intent();
		if (MenuItem.Setting == menuId) {
			settings.setClass(this, SettingsActivity.class);
			
		} else if (MenuItem.FeedBack == menuId) {
			settings.setClass(this, FeedBackActivity.class);
		} else if (MenuItem.About == menuId) {
			settings.setClass(this, AboutActivity.class);
		} else if (MenuItem.Self == menuId) {
			settings.setClass(this, CustomWallPaperActivity.class);
		} else if (MenuItem.TodayNews == menuId) {
			StatisticUtils.logEvent("home_today_news");
			settings.setClass(this, TodayNewsActivity.class);
		}else{
			return;
		}
		this.startActivity(settings);

	}

}
