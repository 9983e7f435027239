/*
 * Click handler for SettingsActivity that launches the settings app's generic lock chooser by
 * explicit component. If starting it throws, a second chooser component is tried, and if that
 * throws too, a short toast reports that no system lock screen was found.
 */
package com.android.lockscreen2345.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

/**
 * "Close system lock" in SettingsActivity: opens the system's screen-lock chooser, so the user can
 * set the system lock to none.
 */
final class CloseLockListener implements View.OnClickListener {

    final SettingsActivity activity;

    CloseLockListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Tries the stock lock chooser first, then MiuiSecurityChooseUnlock, as the home screen's
        // lock tip does.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.ChooseLockGeneric"));
            // startActivity throws when the named component does not exist on this device, and
            // that is what moves control to the fallback.
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.MiuiSecurityChooseUnlock"));
                activity.startActivity(intent);
            } catch (Exception e2) {
                ToastUtil.showShort(R.string.toast_tips_not_found_systemlock);
            }
        }
    }

}
