package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's UpdateStatus (the SDK cannot be had): the results that
 * UmengUpdateAgent.update reports to UmengUpdateListener, with the SDK's values.
 */
public final class UpdateStatus {

    /** A newer version is available. */
    public static final int Yes = 0;
    /** The installed version is the latest. */
    public static final int No = 1;
    /** No network, or no Wi-Fi while the check is limited to Wi-Fi. */
    public static final int NoneWifi = 2;
    /** The version server gave no usable answer. */
    public static final int Timeout = 3;

    private UpdateStatus() {
    }
}
