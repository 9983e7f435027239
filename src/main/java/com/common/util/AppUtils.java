/*
 * Static helpers for thread and file checks. assertMainThread throws unless it is called on the
 * main looper's thread, and getExistingFile returns null for a missing path. deleteRecursively
 * deletes children depth-first before the directory itself and returns true for a path that does
 * not exist. It returns false at the first child that fails, leaving the remaining entries in
 * place.
 */
package com.common.util;

import android.os.Looper;

import java.io.File;

public final class AppUtils {

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("没有在UI线程内操作.");
        }
    }

    public static File getExistingFile(final String path) {
        final File file = new File(path);
        return !file.exists() ? null : file;
    }

    /**
     * 递归删除所有文件/文件夹
     */
    public static boolean deleteRecursively(final String path) {
        boolean deleted = true;
        final File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    if (false == deleteRecursively(new File(file, child).getPath())) {
                        return false;
                    }
                }
            }
            deleted = file.delete();
        }
        return deleted;
    }
}
