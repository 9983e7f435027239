/*
 * Reads currentAppLockId at click time, so the lock verified is the one that is current when
 * tapped, and hands it to verifyAppLock.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class ScreenLockListAppListClickListener implements View.OnClickListener {

    final ScreenLockListFragment fragment;
    
    ScreenLockListAppListClickListener(ScreenLockListFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {
        // Verifies the current app lock under request code 10004, so this result can be told
        // apart.
        ScreenLockListFragment.verifyAppLock(fragment, fragment.currentAppLockId, 10004);
    }

}
