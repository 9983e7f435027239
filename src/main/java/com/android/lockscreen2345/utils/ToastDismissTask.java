/*
 * Cancels and clears ToastUtil's current toast under its shared lock.
 */
package com.android.lockscreen2345.utils;

/**
 * Dismiss Toast Task
 *
 */
final class ToastDismissTask implements Runnable {

    @Override
    public final void run() {
        synchronized (ToastUtil.lock) {
            if(ToastUtil.toast != null) {
        	ToastUtil.toast.cancel();
        	ToastUtil.toast = null;
            }
        }
    }
}
