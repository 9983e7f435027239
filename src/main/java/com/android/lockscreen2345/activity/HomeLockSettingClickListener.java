/*
 * Opens the system screen-lock chooser from the home screen. It first recolours the settings
 * button and closes the lock tip dialog if it is showing. It then tries the standard settings
 * ChooseLockGeneric activity and falls back to the MIUI chooser.
 */
package com.android.lockscreen2345.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

final class HomeLockSettingClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeLockSettingClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.settingsButton.setTextColor(activity.getResources().getColor(R.color.blue));
        if (activity.lockTipDialog != null && activity.lockTipDialog.isShowing()){
            activity.lockTipDialog.dismiss();
        }

        // startActivityForResult throws when the named component does not exist, which moves
        // control to the next attempt. If both attempts fail, a toast says no system lock screen
        // was found.
        try {
            Intent intent = new Intent("/");
            ComponentName cm = new ComponentName("com.android.settings",
                    "com.android.settings.ChooseLockGeneric");
            intent.setComponent(cm);
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings",
                        "com.android.settings.MiuiSecurityChooseUnlock");
                intent.setComponent(cm);
                activity.startActivityForResult(intent, 0);
            } catch (Exception e2) {
                ToastUtil.showShort(R.string.toast_tips_not_found_systemlock);
            }
        }
    }

}
