/*
 * Shows the web page passed as the url extra, in a WebView with JavaScript on and password saving
 * off. The same url handling runs for the launching intent and for later intents given to
 * onNewIntent. The activity closes itself when no url is given.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.wnsp2345.R;

public class WebViewActivity extends TitleActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_webview);
        setBackAction(R.string.title_bar_backward);

        webView = (WebView) findViewById(R.id.web);
        webView.setDownloadListener(new WebViewDownloadListener(this));
        webView.setWebViewClient(new SimpleWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        loadUrlFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrlFromIntent(intent);
    }

    private void loadUrlFromIntent(Intent intent) {
        String url = null;
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        // A missing intent, a missing extra or an empty url all lead to finish, which on a new
        // intent also closes the page already shown.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * TitleActivity sends Back here. Back walks the WebView history first; the activity closes
     * only when there is no history left.
     */
    @Override
    public void onBackCalled() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        super.onBackCalled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before webView was set. destroy runs after
        // loading stops and the child views are removed.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Keeps every navigation inside this WebView: returning false from shouldOverrideUrlLoading
     * lets the WebView load the url itself instead of handing it to another app.
     */
    private final class SimpleWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedSslError(WebView view,
                SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // cancel stops the page load on any certificate error, so pages with invalid
            // certificates are never shown.
            handler.cancel();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

}
