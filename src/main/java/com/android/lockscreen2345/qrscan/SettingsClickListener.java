/*
 * Click listener for the network-error dialog's settings button: it starts the system Settings
 * screen through the stored activity and leaves the dialog open.
 */
package com.android.lockscreen2345.qrscan;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
    final QRResultActivity activity;

    SettingsClickListener(QRResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }
}
