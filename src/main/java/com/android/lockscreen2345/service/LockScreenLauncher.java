/*
 * Starts the lock screen activity chosen by the SCREEN_LOCK_ID preference after disabling the
 * system keyguard.
 */
package com.android.lockscreen2345.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.android.lockscreen2345.activity.LockScreenActivity;
import com.android.lockscreen2345.activity.NineGridLockActivity;
import com.android.lockscreen2345.activity.NumberPwdLockActivity;
import com.android.lockscreen2345.activity.SlideLeftRightActivity;
import com.android.lockscreen2345.activity.SlideLockActivity;
import com.android.lockscreen2345.activity.TapsLockActivity;
import com.android.lockscreen2345.database.AppPrefs;

public final class LockScreenLauncher {
	
	/**
	 * Returns true only when an activity was started. A null context or an id outside 0 to 5
	 * returns false without touching the keyguard. For example, id 3 picks NineGridLockActivity.
	 */
	public static boolean startLockScreen(Context context) {
		if(context != null) {
		    Intent intent = null;
		    
		    // An unset preference reads 0, which selects LockScreenActivity.
		    switch(AppPrefs.getInt2("SCREEN_LOCK_ID", 0)) {
			case 0:
				intent = new Intent(context,LockScreenActivity.class);
				break;
			case 1:
				intent = new Intent(context,SlideLeftRightActivity.class);
				break;
			case 2:
				intent = new Intent(context,SlideLockActivity.class);
				break;
			case 3:			    
				intent = new Intent(context,NineGridLockActivity.class);
				break;
			case 4:			    
				intent = new Intent(context,NumberPwdLockActivity.class);
				break;
			case 5:	 
				intent = new Intent(context,TapsLockActivity.class);
				break;
		    }
		    
		    if(intent != null) {
				KeyguardManager keyguardManager = ((KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE));
				// A new keyguard lock is created and disabled on each call, so the chosen activity
				// shows without the system lock in front of it.
				KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("");
				keyguardLock.disableKeyguard();
				// Needed because the caller may pass a non-activity context such as a service or
				// receiver.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
		    }
		}
		return false;
	}
}
