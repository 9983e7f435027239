/*
 * Same flow as the app-list handler, but for reset: the fragment's currentAppLockId is read at
 * click time and sent to verifyAppLock. The two listeners differ only by request code, 10004
 * versus 10007.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class ScreenLockListResetClickListener implements View.OnClickListener {

    final ScreenLockListFragment fragment;
    
    ScreenLockListResetClickListener(ScreenLockListFragment parent) {
        fragment = parent;
    }

    /**
     * Request code 10007 marks this verification as coming from the reset action.
     */
    @Override
    public final void onClick(View v) {
        // 校验密码锁
        ScreenLockListFragment.verifyAppLock(fragment, fragment.currentAppLockId, 10007);
    }

}
