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
        RequestTask infoP = (RequestTask) msg.obj;
        if (infoP.mCallback != null) {
            ResultListener callback = infoP.mCallback.get();
            if (callback != null)
                callback.onResult(infoP.mExtras, infoP.mUrl, infoP.mStatusCode, infoP.mResourse);
        }
        infoP.mStatusCode = HttpStatus.SC_OK;
        infoP.mUrl = null;
        infoP.mResourse = null;
        infoP.mCallback = null;
        if (infoP.mExtras != null) {
            infoP.mExtras.clear();
        }
        if (infoP.mParams != null) {
            infoP.mParams.clear();
            infoP.mParams = null;
        }
        // The size is read outside the lock, and the bound admits up to 11 pooled tasks.
        if (RequestTask.sPoolSize <= 10) {
            synchronized (RequestTask.sPoolLock) {
                infoP.mNext = RequestTask.sPool;
                RequestTask.sPool = infoP;
                RequestTask.sPoolSize++;
            }
        }
    }
}
