package com.um.share.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for the share SDK's ShareHelper (the SDK cannot be had): it hands the content to
 * Android's share chooser instead of the SDK's own share panel.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /** Shares the picture at imagePath together with the link url. */
    public static void shareWithImageUrl(Activity activity, String url, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Shares a text message that ends with the link url; title heads the chooser. */
    public static void share(Activity activity, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? url : text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
