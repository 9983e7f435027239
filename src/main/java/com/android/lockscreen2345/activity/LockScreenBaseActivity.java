/*
 * Shared base for lock-screen activities. It wraps each subclass layout in a common frame that
 * holds the wallpaper, blur, battery and weather panel views. That frame is shown either as the
 * normal content view or through a status bar overlay, and the panel and slide listeners are wired
 * to it. Receivers for alarm broadcasts and phone state changes are registered in onCreate and
 * unregistered in onDestroy. Unlocking goes through finish(), which vibrates, runs onUnLocked and
 * hides the overlay before closing. A subclass must call setContentView in its onCreate, because
 * findViewById and the panel calls use fields that setContentView assigns.
 */
package com.android.lockscreen2345.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.BatteryView;
import com.android.lockscreen2345.view.RoundSpinView;
import com.android.lockscreen2345.view.SlideViewLayout;
import com.android.lockscreen2345.view.StatusBarOverlay;
import com.android.lockscreen2345.weather.PanelDownView;
import com.android.wnsp2345.R;

/**
 * 通用的Activity窗口，包括电话来电广播接受者，负责解锁后关闭页面操作
 */
public class LockScreenBaseActivity extends BaseActivity {
    public static final String TAG = LockScreenBaseActivity.class.getSimpleName();

    public PanelDownView panelDownView;
    public BatteryView batteryView;
    private View contentView;
    private SlideViewLayout slideView;
    TelephonyManager telephonyManager;
    StatusBarOverlay statusBarOverlay;
    ImageView paperView, blurView;
    /** The screen's own layout, hidden while the weather panel is open. */
    View unlockView;
    /** Paused while a call rings; only the ring lock screen has one. */
    RoundSpinView playbackControl;
    /**
     * Created lazily in onResume. It stays null while the unlock-sound setting is off, so
     * onUnLocked and onDestroy check it before use.
     */
    private UnlockSoundPlayer unlockSoundPlayer = null;

    /**
     * Read in onCreate. A value of 1 keeps the status bar; any other value switches the window to
     * full screen.
     */
    private int statusBarSetting;

    private int newIntentCount;

    /**
     * Run once from setContentView, after blurView and paperView have been looked up.
     */
    private Runnable wallpaperLoader = new LockScreenWallpaperLoader(this);
    private final BroadcastReceiver phoneStateReceiver = new LockScreenPhoneStateReceiver(this);
    private final BroadcastReceiver alarmReceiver = new LockScreenAlarmReceiver(this);

    @Override
    public void onAttachedToWindow() {
        // Only before Ice Cream Sandwich is the window given the keyguard type, and this happens
        // before the superclass attaches it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 是否显示状态栏，1为显示状态栏
         */
        statusBarSetting = AppPrefs.getInt2("enable_statusbar_value", 1);
        // The default of 1 means a missing setting keeps the status bar visible.
        Utils.setFullScreen(this, statusBarSetting != 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentCount++;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so that the View overload below can wrap it in the base frame.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        FrameLayout base = (FrameLayout) View.inflate(this, R.layout.activity_lock_base, null);
        // Index 0 puts the subclass layout first in the frame, so it is drawn beneath the base
        // frame's own children and fills the whole frame.
        base.addView(view, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        contentView = base;
        unlockView = view;

        //支持全屏的机型为用我们的全屏层来处理
        if (Utils.isMiuiRom() || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.setContentView(contentView);
        } else {
            statusBarOverlay = new StatusBarOverlay(this);
            statusBarOverlay.setOverlayView(contentView);
            statusBarOverlay.show();
        }


        blurView = (ImageView) findViewById(R.id.blur);
        paperView = (ImageView) findViewById(R.id.paper);

//        只有部分界面有
        try{
        // When a layout lacks these ids, the field stays null. The catch also absorbs a failed
        // cast. Later null checks then skip battery registration and the slide listeners.
        batteryView = (BatteryView) findViewById(R.id.batteryview);}catch(Exception e){}
        try{
        slideView = (SlideViewLayout) findViewById(R.id.slide);}catch(Exception e){}

        if (slideView != null) {
            slideView.setPanelListener(new LockScreenScrollListener(this));
            slideView.setPanelCallback(new LockScreenFinishListener(this));
        }

        panelDownView = (PanelDownView) findViewById(R.id.container);
        // Panel sliding is enabled only when the layout provides a slide view.
        panelDownView.setSlideEnabled(slideView != null);
        panelDownView.setCloseListener(new LockScreenPanelCloseListener(this));
        panelDownView.setStateListener(new LockScreenPanelStateListener(this));

        wallpaperLoader.run();

        //注册系统闹钟广播
        IntentFilter alarmIntentFilter = new IntentFilter();
        // Several clock apps broadcast their own alarm action, so each of these actions is listed
        // for the same receiver.
        alarmIntentFilter.addAction("com.android.alarmclock.ALARM_ALERT");
        alarmIntentFilter.addAction("com.android.deskclock.ALARM_ALERT");
        alarmIntentFilter.addAction("com.htc.android.worldclock.ALARM_ALERT");
        alarmIntentFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
        alarmIntentFilter.addAction("com.oppo.alarmclock.alarmclock.ALARM_ALERT");

        registerReceiver(alarmReceiver, alarmIntentFilter);
        //来电广播信息
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        IntentFilter phoneIntentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, phoneIntentFilter);
    }

    @Override
    public View findViewById(int id) {
        // Searches the wrapped frame rather than the window, which is needed when the frame is
        // shown through the overlay. Before setContentView, contentView is null and this call
        // throws.
        return contentView.findViewById(id);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        panelDownView.restore();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (batteryView != null) {
            // Paired with unregister in onStop, so battery updates are only received while the
            // screen is visible.
            batteryView.register();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         *解锁音效
         */
        if (unlockSoundPlayer == null) {
            // Retried on every resume while null, so turning the setting on later takes effect on
            // the next resume.
            unlockSoundPlayer = UnlockSoundPlayer.create();
        }

    }

    @Override
    protected void onPause() {
        panelDownView.pause();
        super.onPause();
        if (slideView != null) {
            // Closing the slide panel here means the screen comes back with it shut.
            slideView.closePanelIfOpen();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (batteryView != null) {
            batteryView.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        panelDownView.destroy();
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(alarmReceiver);
        // A screen destroyed without finish() takes its overlay down here.
        if (statusBarOverlay != null) {
            statusBarOverlay.hide();
        }
        // Stops the last stream, unloads the sound and releases the pool, then nulls the pool
        // field so the stop and release are not repeated.
        if (unlockSoundPlayer != null) {
            if (unlockSoundPlayer.soundPool != null) {
                unlockSoundPlayer.soundPool.stop(unlockSoundPlayer.streamId);
                unlockSoundPlayer.soundPool.unload(unlockSoundPlayer.soundId);
                unlockSoundPlayer.soundPool.release();
                unlockSoundPlayer.soundPool = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed so it cannot dismiss the lock screen.
            case KeyEvent.KEYCODE_BACK:
                //屏蔽返回键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every call to finish, including one made by a subclass, counts as an unlock: it
        // vibrates, plays the sound, logs the unlock and only then closes.
        Utils.vibrateOnUnlock();
        onUnLocked();
        if (statusBarOverlay != null) {
            statusBarOverlay.hide();
        }
        super.finish();
    }

    @Override
    public void onUnLocked() {
        if (unlockSoundPlayer != null) {
            if (AppPrefs.getInt2("enable_unlock_music_value", 0) == 1) {
                if (unlockSoundPlayer.soundId != 0) {
                    // Both channels play at full volume, with priority 0, no loop and normal rate.
                    // The returned stream id is kept so onDestroy can stop it.
                    unlockSoundPlayer.streamId = unlockSoundPlayer.soundPool.play(unlockSoundPlayer.soundId, 1f, 1f, 0, 0, 1);
                }
            }
        }
        StatisticUtils.logUnlockCount();
    }


    /**
     * Holds one SoundPool with the unlock sound loaded, plus the ids needed to play, stop and
     * unload it.
     */
    private final static class UnlockSoundPlayer {
        private final String tag = getClass().getSimpleName();

        private SoundPool soundPool;
        private int soundId = 0, streamId = 0;

        static UnlockSoundPlayer create() {
            // Returns null when the setting is off, so no pool is created.
            if (AppPrefs.getInt2("enable_unlock_music_value", 0) != 1) {
                return null;
            }
            return new UnlockSoundPlayer();
        }

        private UnlockSoundPlayer() {
            if (soundPool == null) {
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }
            try {
                if (soundId == 0) {
                    // If the resource lookup throws, soundId stays 0, and onUnLocked then skips
                    // playback.
                    soundId = soundPool.load(SLAppication.getContext(), R.raw.unlock, 1);
                }
            } catch (Resources.NotFoundException ex) {
                // Ignore.
            }
        }
    }
}
