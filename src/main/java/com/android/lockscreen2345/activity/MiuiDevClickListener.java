/*
 * Records in the miui_set_dev preference that the user opened MIUI developer settings from the
 * MIUI first-run screen, then opens those settings.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.Utils;

final class MiuiDevClickListener implements View.OnClickListener {

    private final FirstSettingsForMIUI activity;

    MiuiDevClickListener(FirstSettingsForMIUI activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppPrefs.putBoolean("miui_set_dev", true);
        Utils.openDeveloperSettings(activity);
    }

}
