/*
 * Shows a nine-point pattern screen over a protected app. The title uses the app name from the
 * launching intent, and pattern input goes to a listener that holds this activity. A new intent
 * replaces the stored app and package names.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.LockPatternView;
import com.android.wnsp2345.R;

public class NineGridAppLockActivity extends BaseActivity {
	String appName = "";
	String packageName = "";
	LockPatternView patternView;
	TextView titleView;
	TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_ninegrid_app);
		Intent intent = getIntent();
		appName = intent.getStringExtra("appName");
		packageName = intent.getStringExtra("packageName");
        patternView = (LockPatternView) findViewById(R.id.nineGridLayout);
		titleView = (TextView) findViewById(R.id.mainNineGridTitle);
		tipsView = (TextView) findViewById(R.id.mainNineGridTips);
		titleView.setText(appName+"已经被密码保护");
        patternView.setPatternListener(new NineGridAppPatternListener(this));
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	appName = intent.getStringExtra("appName");
		packageName = intent.getStringExtra("packageName");
    }
    @Override
    protected void onResume() {
    	super.onResume();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	// Any pause ends the screen, so the pattern has to be drawn again the next time it is
    	// shown.
    	finish();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		// Back sends the user to the home screen instead of returning to the protected app,
    		// and the key is consumed.
    		Utils.goHome(this);
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

    // 在后台线程中执行
    void startBackgroundTask() {
    	// Each call starts a new thread and keeps no handle to it.
    	new Thread(new NineGridAppDelayedClearRunnable(this)).start();
    }

}
