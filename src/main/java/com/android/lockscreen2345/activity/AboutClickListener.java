/*
 * Routes clicks from the about screen's rows to static actions on AboutActivity: opening the
 * official site or the weibo page, copying the weixin account, or starting an update check. One
 * instance can serve all four rows because it dispatches on the clicked view's id.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.wnsp2345.R;

final class AboutClickListener implements View.OnClickListener {

    private final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_office_layout:
                AboutActivity.openOfficialSite(activity);
                break;
            case R.id.about_weibo_layout:
                AboutActivity.openWeibo(activity);
                break;
            case R.id.about_weixin_layout:
                AboutActivity.copyWeixinAccount(activity);
                break;
            case R.id.about_version_update:
                AboutActivity.checkUpdate(activity);
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
