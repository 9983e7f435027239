/*
 * Long-running service behind the lock screen. onCreate sends the daemon broadcast and starts a
 * local socket server thread. It also registers screen on/off receivers and a call-state listener,
 * then starts the top-activity watcher thread. The socket thread writes a numbered message each
 * second to the first client that connects. If socket I/O fails, it closes what it opened and
 * posts a DaemonRestartTask to the handler. onDestroy releases the receivers and listener and then
 * requests a new start. requestSlideContent posts the stored timestamp, and SlideContentCallback
 * saves newer replies.
 */
package com.android.lockscreen2345.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.network.HttpMethod;
import com.android.lockscreen2345.network.RequestExecutor;
import com.android.lockscreen2345.network.RequestTask;
import com.android.lockscreen2345.network.ResultListener;
import com.android.lockscreen2345.utils.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class KeyGuardService extends Service {
    private final String tag = "KeyGuardService";

    /**
     * Latest call state reported to CallStateListener; static so other code in the package can
     * read it without a service reference. It reads idle until the first callback arrives.
     */
    static int callState = TelephonyManager.CALL_STATE_IDLE;

    public KeyGuardService(){
        // Created here but started only at the end of onCreate; TopActivityWatcher exits once it
        // finds it is not running on the thread held in this field, so replacing the field stops
        // it.
        appListThread = new Thread(new TopActivityWatcher(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable, so clients can only start it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // TopActivityWatcher reads both managers, so they must be set before appListThread starts
        // at the end of onCreate.
        if (activityManager == null) {
        	this.activityManager = ((ActivityManager)getSystemService("activity"));
        }
        if (packageManager == null) {
        	this.packageManager = getPackageManager();
        }

        // Created on the main thread, so tasks posted from the socket thread run there. It must
        // exist before the socket thread starts, because the failure path posts to it.
        this.handler = new Handler();
        sendBroadcast(new Intent("com.i2345.lockscreen.daemeon.receiver"));
        new KeyGuardService.ServerSocketThread().start();

        IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        // Asks to receive screen-off ahead of lower-priority receivers, unless Utils reports that
        // priority is restricted.
        if (!Utils.isPriorityRestricted()) {
            screenOffFilter.setPriority(Integer.MAX_VALUE);
        }

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Stopped again in onDestroy with LISTEN_NONE.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        registerReceiver(this.screenOnReceiver, screenOnFilter);
        registerReceiver(this.screenOffReceiver, screenOffFilter);

        // Below API 18 the service is moved to the foreground with an empty notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(0, new Notification());
        }

        appListThread.setName("applist");
        appListThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passes a fixed flags value of 1 instead of the received flags and returns whatever the
        // base class returns.
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate registered, then immediately requests a new start of this same
        // service.
        unregisterReceiver(this.screenOnReceiver);
        unregisterReceiver(this.screenOffReceiver);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        startService(new Intent(this, KeyGuardService.class));
        super.onDestroy();
    }

    /**
     * Sends the stored timestamp (-1 when none was saved) in a POST. The reply goes to
     * responseCallback, which saves the body only when its first item is newer than this
     * timestamp.
     */
    static void requestSlideContent(KeyGuardService service) {
        long timestamp = AppPrefs.getLong2("timestamp", -1L);
        ResultListener callback = service.responseCallback;
        Bundle bundle = new Bundle();
        bundle.putLong("timestamp", timestamp);
        RequestExecutor.execute(RequestTask.obtain("http://wallpaper.example/index.php?c=apiPaperCate&d=getContent", HttpMethod.POST, callback, bundle));
    }

    /**
     * Selects the first option on each side (1) and clears the other three (0). Clearing
     * is_first_set_slide_value stops the socket thread from applying these defaults again.
     */
    static void setDefaultSlideSelection() {
        AppPrefs.putInt("left_one_selected", 1);
        AppPrefs.putInt("left_two_selected", 0);
        AppPrefs.putInt("left_three_selected", 0);
        AppPrefs.putInt("left_four_selected", 0);
        AppPrefs.putInt("right_one_selected", 1);
        AppPrefs.putInt("right_two_selected", 0);
        AppPrefs.putInt("right_three_selected", 0);
        AppPrefs.putInt("right_four_selected", 0);
        AppPrefs.putBoolean("is_first_set_slide_value", false);
    }

    /**
     * Runs one session: it applies the first-run defaults, serves a single client, and on socket
     * failure hands recovery to the main thread and ends.
     */
    final class ServerSocketThread extends Thread {
        OutputStream outputStream = null;
        LocalSocket socket = null;
        LocalServerSocket serverSocket = null;

        // Owning service, used by tasks posted from this thread
        KeyGuardService getService() {
            return KeyGuardService.this;
        }

        @Override
        public final void run() {
            DataOutputStream dos = null;
            int i = 0;

            Log.d(tag, "Service server is start");
            try {
                Log.d(tag, "LocalServerSocket begin:");
                // The flag reads true until setDefaultSlideSelection clears it, so the defaults
                // are written only once and before the socket is opened.
                if (AppPrefs.getBoolean2("is_first_set_slide_value", true)) {
                    KeyGuardService.setDefaultSlideSelection();
                }
                // If this socket name is already bound, the constructor throws IOException and the
                // restart path runs.
                this.serverSocket = new LocalServerSocket("lockscreen2345_local_socket");

                // accept blocks until a client connects; the loop repeats only if it returns null.
                do {
                    this.socket = this.serverSocket.accept();
                } while (this.socket == null);
                Log.d(tag, "lockSocket is connected");
                // Only this first client is served; no further accept calls are made.
                dos = new DataOutputStream(this.socket.getOutputStream());

                // Send a numbered message to the connected client once per second
                while (true) {
                    // The counter starts at 0, so the fixed prefix gets 0, then 1, and so on, and
                    // writeUTF adds a two-byte length before each string. The write fails once the
                    // client disconnects, which leaves the loop through the IOException handler.
                    dos.writeUTF("lockscreen2345" + i++);
                    dos.flush();
                    try {
                        // An interrupted sleep is ignored, so interrupting this thread does not
                        // stop the loop.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
            catch (IOException e) {
                // Either field may still be null here, and only what was opened is closed. Any
                // failure while closing is ignored so the restart is still posted.
                try {
                    if (this.socket != null)
                        this.socket.close();
                    if (this.serverSocket != null)
                        this.serverSocket.close();
                } catch (Exception ignored) {
                }
                String message = "sockerServer 出问题了" + e.getMessage();
                // The task only re-sends the daemon broadcast on the main thread; this thread then
                // returns and serves no more clients.
                handler.post(new DaemonRestartTask(this));
                return;
            }
            finally
            {
                try {
                    if (this.outputStream != null)
                        this.outputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }

    private TelephonyManager telephonyManager;
    /**
     * Copies each of the three known states into callState; any other value leaves it unchanged.
     */
    final class CallStateListener extends PhoneStateListener {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            switch(state) {
            case TelephonyManager.CALL_STATE_OFFHOOK: // 2
                callState = TelephonyManager.CALL_STATE_OFFHOOK;
                break;
            case TelephonyManager.CALL_STATE_RINGING: // 1
                callState = TelephonyManager.CALL_STATE_RINGING;
                break;
            case TelephonyManager.CALL_STATE_IDLE: // 0
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    private final PhoneStateListener callStateListener = new CallStateListener();
    private final BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

    /**
     * Shared by every requestSlideContent call; it holds this service so it can be used from the
     * static request method.
     */
    final ResultListener responseCallback = new SlideContentCallback(this);

    PackageManager packageManager;
    ActivityManager activityManager;
    /**
     * Null until onCreate runs.
     */
    Handler handler = null;
    Thread appListThread;

    LocalServerSocket serverSocket = null;
    LocalSocket socket = null;
    OutputStream outputStream = null;
}
