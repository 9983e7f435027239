/*
 * Main screen: a ViewPager of four fixed fragments driven by a SlideTabView, plus an edit bar in
 * the title's right area that is visible only on page 1. The bar's add and delete buttons go to
 * HomeWallpaperClickListener. enterEditMode swaps them for OK and cancel, which go to
 * HomeEditFinishClickListener and end in onEditFinished. The index extra, read in onCreate or
 * onNewIntent, picks the page. A secure keyguard brings up a tip dialog whose buttons have their
 * own listeners.
 */
package com.android.lockscreen2345.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.view.SlideTabView;
import com.android.lockscreen2345.view.StyledDialog;
import com.android.wnsp2345.R;

/**
 * Launcher screen: a tab strip over four pages, the wallpaper categories, my wallpapers, the
 * DIY maker and the lock settings. The "index" extra picks the page.
 */
public class HomeActivity extends TitleActivity {

	private static final int[] titleRes = { R.string.home_tab_category, R.string.home_paper,
			R.string.home_tab_diy, R.string.home_tab_lock };

	/**
	 * Order matters: index 1 must stay MyWallpaperFragment, because HomeEditFinishClickListener
	 * casts fragments[1] and showEditBar keys on position 1; titleRes must follow the same order.
	 */
	final Fragment[] fragments = { new WallCategoryFragment(), new MyWallpaperFragment(),
			new DIYFragment(), new ScreenLockListFragment() };

	private ViewPager viewPager;
	private View addButton;
	private View deleteButton;
	private View okButton;
	private View cancelEditButton;

	TextView settingsButton;
	TextView cancelButton;
	Dialog lockTipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		setTitleIcon(R.string.app_name, R.drawable.icon_default);
		setSettingAction();

		View editBar = LayoutInflater.from(this).inflate(R.layout.home_edit_bar, null);
		addButton = editBar.findViewById(R.id.home_add);
		deleteButton = editBar.findViewById(R.id.home_delete);
		okButton = editBar.findViewById(R.id.home_ok);
		cancelEditButton = editBar.findViewById(R.id.home_cancel);
		HomeWallpaperClickListener wallpaperListener = new HomeWallpaperClickListener(this, addButton, deleteButton);
		addButton.setOnClickListener(wallpaperListener);
		deleteButton.setOnClickListener(wallpaperListener);
		HomeEditFinishClickListener editListener = new HomeEditFinishClickListener(this, okButton);
		okButton.setOnClickListener(editListener);
		cancelEditButton.setOnClickListener(editListener);
		mRightBarLayout.addView(editBar);

		viewPager = (ViewPager) findViewById(R.id.pager);
		if (savedInstanceState != null) {
			// The pager brings back the pages it kept; they replace the new ones.
			for (int i = 0; i < fragments.length; i++) {
				// FragmentPagerAdapter tags its fragments as android:switcher:<pager
				// id>:<position>. After a restore, the pager reuses those fragments and would
				// ignore fresh array entries, so the kept ones are swapped in here.
				Fragment kept = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
				if (kept != null) {
					fragments[i] = kept;
				}
			}
		}
		// A limit of 3 keeps every page's view alive while the user swipes between the four.
		viewPager.setOffscreenPageLimit(fragments.length - 1);
		viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
		SlideTabView tabView = (SlideTabView) findViewById(R.id.tabs);
		tabView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showEditBar(position);
			}
		});
		tabView.setViewPager(viewPager);
		// Must come after setAdapter, since showPage reads and moves the pager's current item.
		showPage(getIntent());

		// A first-time user is sent to the first-run screen once, over this one.
		if (!AppPrefs.getBoolean2("is_first_run_shown", false)) {
			AppPrefs.putBoolean("is_first_run_shown", true);
			startActivity(new Intent(this, FirstRunActivity.class));
		}

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// isKeyguardSecure is true when a PIN, pattern or password lock is set.
		if (keyguardManager.isKeyguardSecure()) {
			showLockTipDialog();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPage(intent);
	}

	private void showPage(Intent intent) {
		// Without the extra, the pager stays where it is, because the default is its current item;
		// on first start that is 0.
		int index = intent.getIntExtra("index", viewPager.getCurrentItem());
		viewPager.setCurrentItem(index, false);
		showEditBar(index);
	}

	/** The add and delete buttons serve the My wallpapers page only. */
	private void showEditBar(int position) {
		mRightBarLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
	}

	/** Tells the user that a secure system lock stays in front of this one. */
	private void showLockTipDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.lock_tip_dialog, null);
		settingsButton = (TextView) view.findViewById(R.id.lock_tip_settings);
		cancelButton = (TextView) view.findViewById(R.id.lock_tip_cancel);
		settingsButton.setOnClickListener(new HomeLockSettingClickListener(this));
		cancelButton.setOnClickListener(new HomeLockTipCancelClickListener(this));
		lockTipDialog = new StyledDialog(this, view);
		lockTipDialog.show();
	}

	/** Swaps the add and delete buttons for OK and cancel and hides the menu button. */
	static void enterEditMode(HomeActivity activity) {
		// mSettingBar is the title bar's menu action; HomeEditFinishClickListener shows it again.
		activity.mSettingBar.setVisibility(View.GONE);
		activity.addButton.setVisibility(View.GONE);
		activity.deleteButton.setVisibility(View.GONE);
		activity.okButton.setVisibility(View.VISIBLE);
		activity.cancelEditButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the add and delete buttons; the caller makes the setting bar visible before this
	 * runs.
	 */
	void onEditFinished() {
		addButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);
		cancelEditButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackCalled() {
		onExitApp();
	}

	private final class HomePagerAdapter extends FragmentPagerAdapter {

		HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the array's instances, which may be the restored ones from onCreate.
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titleRes[position]);
		}
	}
}
