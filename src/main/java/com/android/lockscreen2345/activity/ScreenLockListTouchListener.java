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
        // The first click marks the view selected and sets the pattern lock. Later clicks verify
        // the lock under request code 10006.
        if (!v.isSelected()) {
            v.setSelected(true);
            fragment.setScreenLock(LockType.NinePattern.value);//设置屏保种类为手势锁
        } else {
            // 校验密码锁
            fragment.verifyLock(fragment.currentAppLockId, 10006);
        }
    }

}
