/*
 * Shows one toast at a time from any thread by posting reused tasks to a main-looper Handler.
 * postToast and cancel remove pending tasks before posting, so rapid calls collapse to the latest
 * one. Every task and caller synchronizes on lock while touching the shared toast or the task
 * fields.
 */
package com.android.lockscreen2345.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lockscreen2345.service.SLAppication;
import com.android.wnsp2345.R;

/**
 * Toast
 *
 */
public final class ToastUtil {

    /**
     * Computed once at class load and used as the bottom offset of every toast.
     */
    private static final int yOffset = DisplayResourceUtils.dpToPx(80.0F);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Package-private so ToastDismissTask can cancel and clear it.
     */
    static Toast toast = null;
    private static Runnable dismissTask = new ToastDismissTask();
    /**
     * Single instances are reused so removeCallbacks can find and drop a pending post; postToast
     * overwrites the text and duration before posting.
     */
    private static ToastRunnable showTask = new ToastRunnable();
    static Object lock = new Object();

    public static void showShort(int resId) {
        showResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        showResource(resId, Toast.LENGTH_LONG);
    }

    public static void showShort(CharSequence text) {
        postToast(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        postToast(text, Toast.LENGTH_LONG);
    }

    private static void showResource(int resId, int duration) {
        // The string is resolved on the calling thread from the application context.
        Resources resources = SLAppication.getContext().getResources();
        postToast(resources.getString(resId), duration);
    }

    private static void postToast(CharSequence text, int duration) {
        synchronized (lock) {
            mainHandler.removeCallbacks(showTask);
            // Drops any pending show or dismiss, so only the newest text is shown when calls come
            // faster than the main thread runs them.
            mainHandler.removeCallbacks(dismissTask);

            showTask.text = text;
            showTask.duration = duration;
            mainHandler.post(showTask);
        }
    }

    public static void cancel() {
        synchronized (lock) {
            mainHandler.removeCallbacks(showTask);
            mainHandler.removeCallbacks(dismissTask);
            // Pending shows are removed first, so a queued toast never appears after cancel.
            mainHandler.post(dismissTask);
        }
    }

    private static final class ToastRunnable implements Runnable {

        private int duration;
        private CharSequence text;

        @Override
        public final void run() {
            synchronized (lock) {
                if (toast != null) {
                    // The previous toast is cancelled first, so a new message replaces the old
                    // one.
                    toast.cancel();
                    toast = null;
                }

                toast = new Toast(SLAppication.getContext());
                LayoutInflater inflate = LayoutInflater.from(SLAppication.getContext());
                // The layout's root view must be a TextView for this cast to succeed.
                TextView v = (TextView) inflate.inflate(R.layout.toast_layout, null);
                v.setText(text);

                toast.setView(v);
                toast.setGravity(Gravity.BOTTOM, 0, yOffset);
                toast.setDuration(duration);
                toast.show();
            }
        }
    }

}
