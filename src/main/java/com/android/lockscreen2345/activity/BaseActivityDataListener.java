/*
 * Bridges network results to the activity: every onResult callback is passed unchanged to
 * BaseActivity.onDataReady, so all result handling lives in the activity.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;

import com.android.lockscreen2345.network.ResultListener;

final class BaseActivityDataListener implements ResultListener {

    final BaseActivity activity;

    BaseActivityDataListener(BaseActivity parent) {
        activity = parent;
    }

    @Override
    public final void onResult(Bundle extra, String uri, int retCode, Object obj) {
        activity.onDataReady(extra, uri, retCode, obj);
    }

}
