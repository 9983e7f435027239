package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.model.LockType;
import com.android.lockscreen2345.view.ThrottledClickListener;

final class ScreenLockListTouchListener extends ThrottledClickListener {

    final ScreenLockListFragment fragment;
    
    ScreenLockListTouchListener(ScreenLockListFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onThrottledClick(View v) {
        // The first click marks the view selected and starts the app lock's pattern setup. Later
        // clicks verify the lock under request code 10006.
        if (!v.isSelected()) {
            v.setSelected(true);
            ScreenLockListFragment.startAppLockSetup(fragment, LockType.NinePattern.value);//设置应用锁为手势锁
        } else {
            // 校验密码锁
            ScreenLockListFragment.verifyAppLock(fragment, fragment.currentAppLockId, 10006);
        }
    }

}
