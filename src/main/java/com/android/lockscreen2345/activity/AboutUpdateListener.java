/*
 * Receives the result of a Umeng update check started from the about screen and turns it into
 * feedback. An available update shows Umeng's update dialog, and the up-to-date and timeout
 * results each show a short toast.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

final class AboutUpdateListener implements UmengUpdateListener{
	
    private final AboutActivity activity;

    AboutUpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes://有更新
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case UpdateStatus.No://已经是最新版本
			ToastUtil.showShort(R.string.about_lastest_version);
			break;
		// With no wifi connection nothing is shown, so the check ends without any message.
		case UpdateStatus.NoneWifi://没有wifi连接
			break;
		case UpdateStatus.Timeout: //超时
			ToastUtil.showShort(R.string.about_lastest_version_error);
			break;
		}
	}

}
