package com.android.lockscreen2345.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.HttpStatus;

/**
 * Runs on the main looper. It calls the listener if it is still reachable, then resets the task
 * and returns it to the pool.
 */
final class ResponseHandler extends Handler {

    ResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null || msg.obj == null || (!(msg.obj instanceof RequestTask))) {
            return;
        }
        RequestTask task = (RequestTask) msg.obj;
        if (task.mCallback != null) {
            ResultListener callback = task.mCallback.get();
            if (callback != null)
                callback.onResult(task.mExtras, task.mUrl, task.mStatusCode, task.mResourse);
        }
        task.mStatusCode = HttpStatus.SC_OK;
        task.mUrl = null;
        task.mResourse = null;
        task.mCallback = null;
        if (task.mExtras != null) {
            task.mExtras.clear();
        }
        if (task.mParams != null) {
            task.mParams.clear();
            task.mParams = null;
        }
        // The size is read outside the lock, and the bound admits up to 11 pooled tasks.
        if (RequestTask.sPoolSize <= 10) {
            synchronized (RequestTask.sPoolLock) {
                task.mNext = RequestTask.sPool;
                RequestTask.sPool = task;
                RequestTask.sPoolSize++;
            }
        }
    }
}
