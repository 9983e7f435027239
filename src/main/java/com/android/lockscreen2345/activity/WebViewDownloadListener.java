package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.android.lockscreen2345.utils.Utils;

/**
 * Hands every download of the page to another app (normally the browser) as an ACTION_VIEW of
 * its URL. Without such an app nothing happens.
 */
final class WebViewDownloadListener implements DownloadListener {

    private final WebViewActivity activity;

    WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Utils.startActivitySafely(intent, activity);
    }

}
