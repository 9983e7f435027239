/*
 * Opens CityActivity for the tapped province and waits for its result under request code 10.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * OnItemClickListener listener, jump to {@link CityActivity}
 */
final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final ProvinceActivity activity;

    ProvinceItemClickListener(ProvinceActivity parent) {
        activity = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent();
        // position indexes activity.provinces directly, so that list must be in the same order as
        // the adapter's rows.
        it.putExtra("province", activity.provinces.get(position));
        it.setClass(activity, CityActivity.class);
        // CLEAR_TOP removes the activities above an existing CityActivity in the task instead of
        // stacking another copy.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(it, 10);
    }

}
