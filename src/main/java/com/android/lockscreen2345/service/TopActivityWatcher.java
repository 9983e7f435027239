/*
 * Polls the foreground task every 200 ms on the service's appListThread. When an app lock type is
 * set, it opens the matching app-lock screen for any top app that UsageManager does not report as
 * unlocked. It reads the service's activityManager and packageManager, which onCreate sets before
 * starting the thread. The loop ends once appListThread no longer refers to the running thread.
 */
package com.android.lockscreen2345.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.lockscreen2345.activity.NineGridAppLockActivity;
import com.android.lockscreen2345.activity.NumberPwdAppLockActivity;
import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.LockType;

import java.util.List;

/**
 * 监听顶端任务列表
 */
class TopActivityWatcher implements Runnable {
	final KeyGuardService service;
	
	TopActivityWatcher(KeyGuardService service) {
		this.service = service;
	}

	@Override
	public final void run() {

        while (true) {
        	// Apart from an uncaught exception, this check is the only way out of the loop.
        	if (Thread.currentThread() != service.appListThread) {
        		return;
        	}
        	
        	// Negative lock ids skip the check for this pass.
        	if (AppPrefs.getAppLockId() >= 0) {
	            // Requests one task, the most recent, whose topActivity is the foreground
	            // component.
	            List<ActivityManager.RunningTaskInfo> tasksInfo = service.activityManager.getRunningTasks(1);
	            if (tasksInfo != null && !tasksInfo.isEmpty()) {
	                ComponentName cn = tasksInfo.get(0).topActivity;
	                if (cn != null) {
	                    String packgeName = cn.getPackageName();
	                    PackageInfo packinfo = null;
	                    try {
	                        // An unknown or removed package leaves packinfo null, and this pass is
	                        // skipped.
	                        packinfo = service.packageManager.getPackageInfo(packgeName, 0);
	                    } catch (PackageManager.NameNotFoundException e) {
	
	                    }
	
	                    if (packinfo != null) {
	                        ApplicationInfo applicationInfo = packinfo.applicationInfo;
	                        String appName = applicationInfo.loadLabel(service.packageManager).toString();
	                        // For a locked app, the lock screen is started again on each pass
	                        // while that app remains the top activity.
	                        if (!UsageManager.isAppUnlocked(packgeName)) {
	                            Context context = service.getApplicationContext();
	                            if (context != null) {
	                                showLockActivity(AppPrefs.getAppLockId(), appName,
	                                        packgeName, context);
	                            }
	                        }
	                    }
	                }
        	}}
        	try {
                // 200 ms between polls; an interrupt only cuts one wait short.
                Thread.sleep(200L);
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Picks NineGridAppLockActivity or NumberPwdAppLockActivity by lock type, and any other id
     * returns without starting anything. The extras give the lock screen the app's label, its
     * package and lock_dest 2.
     */
    public void showLockActivity(int lockId, String appName, String packageName, Context context) {
        Intent intent = new Intent();
        
        if (LockType.NinePattern.value == lockId) {
            intent.setClass(context, NineGridAppLockActivity.class);
        } else if(LockType.PasswordPattern.value == lockId) {
        	intent.setClass(context, NumberPwdAppLockActivity.class);
        } else {
        	return;
        }
        // Required because the caller passes the application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appName", appName);
        intent.putExtra("lock_dest", 2);
        intent.putExtra("packageName", packageName);
        context.startActivity(intent);
    }

}
