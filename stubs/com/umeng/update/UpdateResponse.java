package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's UpdateResponse (the SDK cannot be had): the latest version
 * the version server names, and whether it is newer than the installed one.
 */
public class UpdateResponse {

    final boolean hasUpdate;
    /** Version name of the latest version. */
    final String version;
    /** Where the latest version can be had. */
    final String path;

    UpdateResponse(boolean hasUpdate, String version, String path) {
        this.hasUpdate = hasUpdate;
        this.version = version;
        this.path = path;
    }
}
