/*
 * Settings page with two switches: the screen lock, stored as SCREEN_LOCK_ID, and an app lock,
 * stored as APP_LOCK_ID, where -1 means off. Each switch is drawn from its stored id at creation.
 * onActivityResult turns the results of request codes 10001 to 10008 into calls to setScreenLock,
 * clearScreenLock, setAppLock or clearAppLock, which update the stored id and the switch views
 * together. pendingLockType holds the app-lock type while its setup screen is open.
 */
package com.android.lockscreen2345.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.LockType;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.view.PagerFragment;
import com.android.wnsp2345.R;

public class ScreenLockListFragment extends PagerFragment {
	int currentLockId = -1;
	int currentAppLockId = -1;
	private ImageView lockToggle;
	private RelativeLayout lockView;
	private ImageView appToggle;
	private RelativeLayout appView;
	private View resetAppLock;
	private int pendingLockType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.set_lockscreen_layout);

		currentLockId = AppPrefs.getInt2("SCREEN_LOCK_ID", 0);
		currentAppLockId = AppPrefs.getAppLockId();
		lockToggle = (ImageView) findView(R.id.lock_enable);
		lockToggle.setOnClickListener(new ScreenLockPwdClickListener(this));
		lockView = (RelativeLayout) findView(R.id.lock_view);
		lockView.setOnClickListener(new ScreenLockListLaunchClickListener(this));
		// Both views start off, and the loop below turns the screen lock on only if the stored id
		// matches a LockType. An unmatched id therefore leaves it showing as off.
		lockToggle.setSelected(false);
		lockView.setEnabled(false);

		for (LockType lockType : LockType.ALL) {
			if (lockType.value == currentLockId) {
				setScreenLock(currentLockId, DisplayResourceUtils.getFormattedString(lockType.titleRes));
				break;
			}
		}

		appToggle = (ImageView) findView(R.id.app_enable);
		appView = (RelativeLayout) findView(R.id.app_view);
		resetAppLock = findView(R.id.reset_applock);
		appView.setOnClickListener(new ScreenLockListAppListClickListener(this));
		if (currentAppLockId != -1) {
			setAppLock(currentAppLockId);
		} else {
			clearAppLock();
		}
		appToggle.setOnClickListener(new ScreenLockListTouchListener(this));
		resetAppLock.setOnClickListener(new ScreenLockListResetClickListener(this));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10001:
			// Reads the "lock_id" and "lock_title" extras, the ones ScreenLockListActivity returns
			// on back. A missing or unchanged id is ignored, and the result code is not checked.
			if (data != null) {
				int lockId = data.getIntExtra("lock_id", -1);
				if (lockId < 0 || lockId == currentLockId) {
					break;
				}
				setScreenLock(lockId, data.getStringExtra("lock_title"));
			}
			break;

		case 10005:
			if (resultCode == Activity.RESULT_OK) {
				clearScreenLock();
			}
			break;

		case 10006:
			if (resultCode == Activity.RESULT_OK) {
				clearAppLock();
			}
			break;

		case 10002:
			// An app-lock setup that neither succeeded nor restarted with another type turns the
			// app lock off.
			if (!handleSetResult(resultCode, data, 10002)) {
				clearAppLock();
			}
			break;

		case 10007:
			// After a successful verification, nine-pattern setup starts under 10008, whose result
			// is applied without clearing the lock on failure.
			if (resultCode == Activity.RESULT_OK) {
				startSetLock(LockType.NinePattern.value, 10008);
			}
			break;

		case 10008:
			handleSetResult(resultCode, data, 10008);
			break;

		case 10004:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(getActivity(), AppLockListActivity.class);
				launchActivity(intent);
			}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Opens the verify screen for the given screen-lock type under 10005, where RESULT_OK clears
	 * the screen lock. Types without a verify screen do nothing.
	 */
	public final void verifyLock(int lockType) {
		Intent intent = new Intent();
		intent.putExtra("verify_lock", true);
		if (lockType == LockType.NinePattern.value) {
			intent.setClass(getActivity(), SetNineGridActivity.class);

		} else if (lockType == LockType.PasswordPattern.value) {
			intent.setClass(getActivity(), SetNumberPwdActivity.class);

		} else if (lockType == LockType.TapsUnlocck.value) {
			intent.setClass(getActivity(), SetTapLockActivity.class);
		} else {
			return;
		}
		startActivityForResult(intent, 10005);
	}

	/**
	 * Persists the id and turns the switch on; the title is shown exactly as given.
	 */
	public final void setScreenLock(int lockId, String lockTitle) {
		currentLockId = lockId;
		AppPrefs.putInt("SCREEN_LOCK_ID", lockId);

		lockToggle.setSelected(true);
		lockView.setEnabled(true);
		TextView view = (TextView) lockView.findViewById(R.id.lock_type);
		view.setText(lockTitle);
	}

	final void clearScreenLock() {
		currentLockId = -1;
		AppPrefs.putInt("SCREEN_LOCK_ID", -1);

		lockToggle.setSelected(false);
		lockView.setEnabled(false);
		TextView view = (TextView) lockView.findViewById(R.id.lock_type);
		view.setText(R.string.sl_lock_type_none);
	}

	private void clearAppLock() {
		currentAppLockId = -1;
		AppPrefs.putInt("APP_LOCK_ID", -1);

		appToggle.setSelected(false);
		appView.setEnabled(false);
		resetAppLock.setEnabled(false);
	}

	private void setAppLock(int appLockId) {
		currentAppLockId = appLockId;
		AppPrefs.putInt("APP_LOCK_ID", appLockId);

		appToggle.setSelected(true);
		appView.setEnabled(true);
		resetAppLock.setEnabled(true);
	}

	static void startAppLockSetup(ScreenLockListFragment fragment, int lockType) {
		fragment.startSetLock(lockType, 10002);
	}

	/**
	 * Records the type first, so handleSetResult knows what to store on success. Returns false for
	 * any type other than nine pattern or number password, and in that case no screen is started.
	 */
	private boolean startSetLock(int lockType, int requestCode) {
		this.pendingLockType = lockType;
		Intent intent = new Intent();
		// 启动设置页面
		intent.putExtra("lock_dest", 2);
		if (lockType == LockType.NinePattern.value) {
			intent.setClass(getActivity(), SetNineGridActivity.class);
		} else if (lockType == LockType.PasswordPattern.value) {
			intent.setClass(getActivity(), SetNumberPwdActivity.class);
		} else {
			return false;
		}
		startActivityForResult(intent, requestCode);
		return true;
	}

	// 验证应用锁当前的密码
	static void verifyAppLock(ScreenLockListFragment fragment, int lockType, int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("lock_dest", 2);
		intent.putExtra("verify_lock", true);
		if (lockType == LockType.NinePattern.value) {
			intent.setClass(fragment.getActivity(), SetNineGridActivity.class);
		} else if (lockType == LockType.PasswordPattern.value) {
			intent.setClass(fragment.getActivity(), SetNumberPwdActivity.class);
		} else {
			return;
		}
		fragment.startActivityForResult(intent, requestCode);
	}

	private boolean handleSetResult(int resultCode, Intent data, int requestCode) {
		// RESULT_OK stores pendingLockType as the app lock. Result 100001 with a
		// "lock_type_change" extra restarts setup with that type under the same request code, so
		// its result returns here again; a change to number password on 10002 opens
		// SetNumberPwdActivity under 10002. Any other outcome returns false.
		if (resultCode == Activity.RESULT_OK) {
			setAppLock(pendingLockType);
			pendingLockType = -1;
			return true;

		} else if (resultCode == 100001 && data != null) {

			int lockType = data.getIntExtra("lock_type_change", -1);
			if (lockType < 0) {
				return false;
			}
			return startSetLock(lockType, requestCode);
		}
		return false;
	}

}
