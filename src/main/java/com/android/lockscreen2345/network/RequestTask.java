package com.android.lockscreen2345.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lockscreen2345.utils.DigestUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runnable for one HTTP request. Instances are pooled and recycled by ResponseHandler once their
 * result is delivered, so no field may be relied on after delivery.
 */
public final class RequestTask implements Runnable {
    private HttpMethod mMethod;
    int mStatusCode = HttpStatus.SC_OK;
    Object mResourse = null;
    String mUrl;
    WeakReference<ResultListener> mCallback;
    Bundle mExtras = new Bundle();
    ArrayList<BasicNameValuePair> mParams;
    private static Handler sHandler = new ResponseHandler(Looper.getMainLooper());

    RequestTask mNext;
    static int sPoolSize = 0;
    static RequestTask sPool;
    static Object sPoolLock = new Object();

    private RequestTask(String url, HttpMethod method, ResultListener callback, Bundle extras) {
        init(url, method, callback, extras);
    }

    private void init(String url, HttpMethod method, ResultListener callback, Bundle extras) {
        mUrl = url;
        mMethod = method;
        if (callback != null) {
            mCallback = new WeakReference<>(callback);
        }
        buildParams(extras);
    }

    /**
     * Every non-empty value is both sent and fed into the signature, in the Bundle's key iteration
     * order. Null values and values whose toString is empty are skipped in both.
     */
    private void buildParams(Bundle extras) {
        mParams = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        if (extras != null && extras.size() != 0) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                if (extras.get(key) != null) {
                    String value = extras.get(key).toString();
                    if (!TextUtils.isEmpty(value)) {
                        BasicNameValuePair parm = new BasicNameValuePair(key, value);
                        mParams.add(parm);
                        builder.append(value);
                    }
                }
            }
            // The caller's Bundle is kept rather than copied, so it is cleared when this task is
            // recycled.
            mExtras = extras;
        } else {
            // With no extras, a placeholder pair is sent and the signature is computed over its
            // value "sign".
            BasicNameValuePair temp = new BasicNameValuePair("sign_parm", "sign");
            mParams.add(temp);
            builder.append(temp.getValue());
        }
        //encode
        String s = DigestUtil.xorEncodeBase64(DigestUtil.hashHex(builder.toString()));
        // The last character of the encoded digest is dropped before it is sent.
        String sign = s.substring(0, s.length() - 1);
        //add sign
        BasicNameValuePair parm = new BasicNameValuePair("sign", sign);
        mParams.add(parm);
    }

    /**
     * The result is delivered exactly once: from inside the try on success, otherwise from finally
     * with the status code already set.
     */
    @Override
    public final void run() {
        int responseCode;
        HttpResponse rsp = null;
        HttpUriRequest req = null;
        boolean delivered = false;
        try {
            req = getMethod(mUrl, mMethod, mParams);
            rsp = LauncherRegistry.getInstance().execute(req);
            responseCode = rsp.getStatusLine().getStatusCode();
            // Non-200 HTTP statuses become the status code as they are. 600 and 610 are local
            // codes for I/O and other failures.
            if (HttpStatus.SC_OK == responseCode) {
                mResourse = ApiResponseParser.parseResponse(mUrl, rsp);
                if (mResourse == null) {
                    // local code: response could not be parsed
                    mStatusCode = 610;
                } else {
                    deliverResult();
                    delivered = true;
                }
            } else {
                mStatusCode = responseCode;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // local code: I/O failure
            mStatusCode = 600;
        } catch (Exception e) {
            e.printStackTrace();
            mStatusCode = 610;
        } finally {
            if (req != null) {
                // Aborting releases the connection whether or not the body was read.
                req.abort();
            }
            if (rsp != null) {
                try {
                    HttpEntity entity = rsp.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Once delivered, the task may already be recycled and reused, so its fields are
            // not read again.
            if (!delivered && mStatusCode != HttpStatus.SC_OK) {
                try {
                    // Failure callbacks are delayed by 200 ms, and the worker thread blocks for
                    // that time.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                deliverResult();
            }
        }
    }

    /**
     * Posted at the front of the main looper's queue, so the callback runs on the main thread
     * ahead of pending messages.
     */
    private void deliverResult() {
        Message msg = Message.obtain();
        msg.obj = this;
        sHandler.sendMessageAtFrontOfQueue(msg);
    }

    /**
     * Pops from the pool, a LIFO list linked through mNext, or allocates when the pool is empty.
     * The unlocked check is repeated under the lock.
     */
    public static RequestTask obtain(String url,
            HttpMethod method,
            ResultListener callback,
            Bundle extras) {
        RequestTask task;
        if (sPool != null) {
            synchronized (sPoolLock) {
                if (sPool != null) {
                    task = sPool;
                    sPool = task.mNext;
                    task.mNext = null;
                    sPoolSize--;

                    task.init(url, method, callback, extras);
                    return task;
                }
            }
        }
        task = new RequestTask(url, method, callback, extras);
        return task;
    }

    private HttpUriRequest getMethod(String url, HttpMethod method,
            List<BasicNameValuePair> parms) throws UnsupportedEncodingException {
        AbstractHttpMessage messgae = null;
        if (method == HttpMethod.GET) {
            // buildParams always adds the sign pair, so this list is not empty for a freshly
            // initialised task.
            if (parms != null && parms.size() != 0) {
                StringBuilder bulider = new StringBuilder();
                bulider.append(url).append("?");
                for (BasicNameValuePair pair : parms) {
                    if (pair.getValue() != null) {
                        // Names and values are appended without URL encoding, so callers must
                        // encode them. Example: page=1 and sign=ab give "url?page=1&sign=ab" once
                        // the trailing '&' is removed.
                        bulider.append(pair.getName()).append("=").append(pair.getValue())
                                .append("&");
                    }
                }
                bulider.deleteCharAt(bulider.length() - 1);
                url = bulider.toString();
            }
            messgae = new HttpGet(url);
        } else if (method == HttpMethod.POST) {
            UrlEncodedFormEntity entity = null;
            if (parms != null && !parms.isEmpty()) {
                // POST sends the same pairs as a UTF-8 form body.
                entity = new UrlEncodedFormEntity(parms, "UTF-8");
            }
            HttpPost post = new HttpPost(url);
            post.setEntity(entity);
            messgae = post;
        }
        return (HttpUriRequest) messgae;
    }
}
