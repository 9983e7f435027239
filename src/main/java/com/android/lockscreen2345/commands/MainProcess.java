package com.android.lockscreen2345.commands;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Looper;
import android.os.Process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.UnknownHostException;

public class MainProcess {
    private static final String TAG = "YM";

    public static class DaemonThread extends Thread {
        /**
         * Entry point for a separate process. Looper.loop keeps the main thread alive, so the
         * process lives until the worker thread kills it.
         */
        public static void main(String[] args) {
            Looper.prepareMainLooper();
            Thread thread = new DaemonThread();
            thread.start();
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
            } catch (UnknownHostException e) {
            } catch (IOException e) {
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
                Process.killProcess(Process.myPid());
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
     * Starts the keyguard service through the hidden ActivityManager API, whose startService
     * takes more arguments on each newer release: past the caller, the intent and its type, the
     * rest are passed as false, 0 (the user id) or null. Every error is ignored.
     */
    private static void startService() {
        final IActivityManager ams = ActivityManagerNative.getDefault();
        Intent it = new Intent("com.android.lockscreen2345.keyguardservice");
        try {
            for (Method method : ams.getClass().getMethods()) {
                if ("startService".equals(method.getName())) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    args[1] = it;
                    args[2] = it.getType();
                    for (int i = 3; i < types.length; i++) {
                        if (types[i] == boolean.class) {
                            args[i] = false;
                        } else if (types[i] == int.class) {
                            args[i] = 0;
                        }
                    }
                    method.invoke(ams, args);
                    break;
                }
            }
        } catch (Throwable e) {
        }

    }

}
