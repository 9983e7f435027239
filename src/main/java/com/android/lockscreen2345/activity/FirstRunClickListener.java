/*
 * Ends the first-run screen on click and picks the next screen by ROM: MIUI devices go to
 * FirstSettingsForMIUI, and all others go to HomeActivity.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.utils.Utils;

final class FirstRunClickListener implements View.OnClickListener {

    private final FirstRunActivity activity;

    FirstRunClickListener(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!Utils.isMiuiRom()) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // HomeActivity receives index 3 as an extra, and the new-task flag is added only on
            // this branch.
            intent.putExtra("index", 3);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, FirstSettingsForMIUI.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }

}
