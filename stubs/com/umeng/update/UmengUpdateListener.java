package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateListener (the SDK cannot be had). Called on the
 * main thread with one of the UpdateStatus values; info is null unless the server answered.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse info);
}
