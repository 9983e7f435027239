package com.android.lockscreen2345.activity;

import android.view.View;

final class ScreenLockListDeleteClickListener implements View.OnClickListener {

    final ScreenLockListFragment fragment;
    
    ScreenLockListDeleteClickListener(ScreenLockListFragment parent) {
        fragment = parent;
    }

    /**
     * Request code 10007 marks this verification as coming from the delete action.
     */
    @Override
    public final void onClick(View v) {
        // 校验密码锁
        ScreenLockListFragment.verifyAppLock(fragment, fragment.currentAppLockId, 10007);
    }

}
