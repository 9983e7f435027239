/*
 * Common base for the app's screens. On create, each one reports to the statistics helpers, drops
 * its title bar, asks the system to dismiss the keyguard and joins a static list of live
 * activities. The list lets onExitApp finish every open screen at once; an activity leaves it on a
 * finishing pause or on destroy. It also supplies default hooks for data results and unlock
 * counting, plus a lookup of the content root view.
 */
package com.android.lockscreen2345.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.lockscreen2345.network.ResultListener;
import com.android.lockscreen2345.utils.SopanelStatistic;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Base activity for all the others.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Every activity of this base that has been created and not yet seen finishing in onPause or
	 * destroyed.
	 * onExitApp finishes all of them.
	 */
	private static final ArrayList<Activity> sActivityArray = new ArrayList<Activity>();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		SopanelStatistic.initStatistic(this);

		// Must run before setContentView, which subclasses call after this super call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		sActivityArray.add(this);
	}

	protected void onPause() {

		super.onPause();
		StatisticUtils.onActivityPause(this);
		SopanelStatistic.onPause(this);
		if (this.isFinishing()) {
			sActivityArray.remove(this);
		}
	}

	protected void onResume() {

		super.onResume();
		StatisticUtils.onActivityResume(this);
		SopanelStatistic.onResume(this);
	}

	protected void onDestroy() {

		super.onDestroy();
		// Also covers a screen destroyed without finishing, such as on a configuration change.
		sActivityArray.remove(this);
	}

	/**
	 * Empty by default; subclasses override it.
	 */
	public void onDataReady(Bundle bundle, String dataTag, int requestCode, Object obj) {

	}

	public ResultListener mApiRequestListener = new BaseActivityDataListener(this);

	private static void exitMemoryActivities() {

		// Each pass removes the head before finishing it, so the loop ends even though the
		// finished activity later tries to remove itself again, which then changes nothing.
		while (!sActivityArray.isEmpty()) {
			Activity activityMemory = sActivityArray.remove(0);
			if (activityMemory != null) {
				activityMemory.finish();
			}
		}
	}
	protected void onExitApp() {

		exitMemoryActivities();
		// Also drops any toast still showing as the app exits.
		ToastUtil.cancel();
	}

	public void onUnLocked() {

		StatisticUtils.logUnlockCount();
	}

	/**
	 * Returns the first child of the content frame, normally the layout given to setContentView,
	 * or null when there is none or both lookups throw.
	 */
	public View getRootView() {
		View view = null;
		try {
			ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
			view = parent.getChildAt(0);
		} catch (Exception e) {
			try {
				ViewGroup parent = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
				view = parent.getChildAt(0);
			} catch (Exception ex) {
			}
		}
		return view;
	}
}
