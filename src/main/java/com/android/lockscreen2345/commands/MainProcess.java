package com.android.lockscreen2345.commands;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

public class MainProcess {
    private static final String TAG = "YM";

    public static class MyThread extends Thread {
        /**
         * Entry point for a separate process. Looper.loop keeps the main thread alive, so the
         * process lives until the worker thread kills it.
         */
        public static void main(String[] args) {
            Looper.prepareMainLooper();
            Thread myTread = new MyThread();
            myTread.start();
            Looper.loop();
        }

        /**
         * However this loop ends, the finally block kills this process.
         */
        @Override
        public void run() {
            try {
                mSocket = new LocalSocket();
                address = new LocalSocketAddress(mSocketName);
                mSocket.connect(address);

                while (true) {
                    // Reconnects until the socket reports connected. A failed connect throws
                    // IOException and leaves the loop instead.
                    while (!mSocket.isConnected()) {
                        mSocket = new LocalSocket();
                        address = new LocalSocketAddress(mSocketName);
                        mSocket.connect(address);
                    }

                    mInputStream = mSocket.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(mInputStream));
                    StringBuilder out = new StringBuilder();
                    String line;
                    try {
                        // Blocks until the peer closes its end of the stream.
                        while ((line = in.readLine()) != null) {
                            out.append(line + "\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            mInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (UnknownHostException e1) {
            } catch (IOException e2) {
                // socket lost: restart the keyguard service before this process exits
                startService();
            } finally {
                String msg = "MainProcess:killProcess-id:" + Process.myPid();
                try {
                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                    if (mSocket != null) {
                        mSocket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Killing its own pid also ends Looper.loop in main.
                Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    public boolean isSocketConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    private static LocalSocket mSocket = null;
    private static InputStream mInputStream = null;
    /**
     * Created without a namespace, LocalSocketAddress uses the abstract namespace.
     */
    private static String mSocketName = "lockscreen2345_local_socket";
    private static LocalSocketAddress address = null;

    /**
     * Starts the keyguard service through the hidden ActivityManager API. From API 17 the call
     * takes a user id, passed here as 0. Every error is ignored.
     */
    private static void startService() {
        final IActivityManager ams = ActivityManagerNative.getDefault();
        Intent it = new Intent("com.android.lockscreen2345.keyguardservice");
        try {
            if (Build.VERSION.SDK_INT >= 17)
                ams.startService(null, it, it.getType(), 0);
            else
                ams.startService(null, it, it.getType());
        } catch (Throwable e) {
        }

    }

}
