/*
 * Toggles one app entry's lock state when its switch is tapped. The entry's flag, the switch image
 * in the row holder and the locked-app store in UsageManager are updated together.
 */
package com.android.lockscreen2345.adapter;

import android.view.View;

import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.LocalWallpaper;
import com.android.wnsp2345.R;

final class ItemCheckListener implements View.OnClickListener {

    final AppListAdapter.AppViewHolder holder;
    private final LocalWallpaper app;

    ItemCheckListener(AppListAdapter.AppViewHolder holder, LocalWallpaper app) {
        this.holder = holder;
        this.app = app;
    }
    @Override
    public final void onClick(View v) {
        // The entry's flag decides the direction, so the store and the image follow the model
        // rather than what the image shows.
        if (app.checked) {
            app.checked = false;
            holder.switcher.setImageResource(R.drawable.uncheck_bitmap);
            UsageManager.removeLockedApp(app);
        } else {
            app.checked = true;
            holder.switcher.setImageResource(R.drawable.cheked_bitmap);
            UsageManager.addLockedApp(app);
        }
    }
}
