package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.model.LockTypeConfig;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

/**
 * ClickListener for Screen lock item click
 */
final class ScreenLockItemClickListener implements View.OnClickListener {

    final ScreenLockListActivity activity;

    ScreenLockItemClickListener(ScreenLockListActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // Views without a LockTypeConfig tag are ignored.
        Object itemObj = view.getTag();
        if (itemObj == null) {
            return;
        } 
        if (itemObj instanceof LockTypeConfig) {
            LockTypeConfig item = (LockTypeConfig) itemObj;
            
            // Picking the lock already in use only shows a toast. Otherwise the choice is stored
            // as pendingItem before onLockItemClicked is called.
            if (item.value == activity.currentLockId) {
                ToastUtil.showShort(R.string.sl_type_using);
                return;
            }
            
            activity.pendingItem = item;
            ScreenLockListActivity.onLockItemClicked(activity);
        }
    }

}
