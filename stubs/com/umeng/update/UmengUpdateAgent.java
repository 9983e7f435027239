package com.umeng.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.lockscreen2345.utils.DisplayResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (the SDK cannot be had). update() asks the
 * app's version server for the latest version, compares its versionCode with the installed one
 * and reports Yes, No, NoneWifi or Timeout to the listener on the main thread, as the SDK does.
 */
public class UmengUpdateAgent {

    static final String LATEST_URL = "http://wallpaper.example/index.php?c=apiVersion&d=getLatest";
    private static final int TIMEOUT_MS = 10000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean updateAutoPopup = true;
    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener updateListener;

    /** With true (the default) a newer version is also shown in the update dialog. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** With true (the default) the check runs only on Wi-Fi; otherwise it reports NoneWifi. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /**
     * Checks in the background. No network, or no Wi-Fi when limited to it, gives NoneWifi; any
     * failure to read the latest version from the server gives Timeout.
     */
    public static void update(final Context context) {
        final UmengUpdateListener listener = updateListener;
        final boolean autoPopup = updateAutoPopup;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()
                || (updateOnlyWifi && info.getType() != ConnectivityManager.TYPE_WIFI)) {
            deliver(context, listener, autoPopup, UpdateStatus.NoneWifi, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = fetchLatest();
                    status = response.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No;
                } catch (IOException e) {
                    status = UpdateStatus.Timeout;
                } catch (JSONException e) {
                    status = UpdateStatus.Timeout;
                }
                deliver(context, listener, autoPopup, status, response);
            }
        }, "UmengUpdateAgent").start();
    }

    /** Shows the update in a plain dialog; its update button opens the download address. */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        if (response == null || !response.hasUpdate) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage("新版本 " + response.version + " 已发布，是否现在更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void deliver(final Context context, final UmengUpdateListener listener,
            final boolean autoPopup, final int status, final UpdateResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
                if (autoPopup && status == UpdateStatus.Yes) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    /**
     * Reads {"response":{"code":200},"versionCode":N,"versionName":"...","url":"..."} and
     * compares N with the installed versionCode.
     */
    private static UpdateResponse fetchLatest() throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(LATEST_URL).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject main = new JSONObject(new String(out.toByteArray(), "UTF-8"));
            JSONObject header = main.optJSONObject("response");
            if (header == null || header.optInt("code") != 200 || !main.has("versionCode")) {
                throw new JSONException("no version in the answer");
            }
            int latest = main.getInt("versionCode");
            return new UpdateResponse(latest > DisplayResourceUtils.getVersionCode(),
                    main.optString("versionName"), main.optString("url"));
        } finally {
            conn.disconnect();
        }
    }
}
