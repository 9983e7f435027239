/*
 * Sets the miui_set_per preference to true, then opens the permission editor through Utils, for
 * the MIUI first-run settings screen.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.Utils;

final class MiuiPermissionClickListener implements View.OnClickListener {

    private final FirstSettingsForMIUI activity;

    MiuiPermissionClickListener(FirstSettingsForMIUI activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppPrefs.putBoolean("miui_set_per", true);
        Utils.openPermissionEditor(activity);
    }

}
