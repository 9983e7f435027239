/*
 * Opens ScreenLockListActivity from the fragment under request code 10001. The result is delivered
 * to the fragment's onActivityResult, not to the host activity's.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;

final class ScreenLockListLaunchClickListener implements View.OnClickListener {

    final ScreenLockListFragment fragment;
    
    ScreenLockListLaunchClickListener(ScreenLockListFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ScreenLockListActivity.class);
        fragment.startActivityForResult(intent, 10001);
    }

}
