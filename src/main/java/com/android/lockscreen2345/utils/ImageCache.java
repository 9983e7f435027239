/*
 * Maps image URLs to files in two cache directories on external storage and saves, decodes and
 * loads bitmaps there. Each URL becomes an MD5-hex file name, and share files keep the URL's
 * extension. The display methods pass the computed local path with an ImageRequest to ImageLoader.
 * ProgressCallback forwards progress and completion to a ProgressView only while the view's tagged
 * WallpaperInfo matches the callback's own. The static initializer tries to create both
 * directories, and later writers call ensureDir again.
 */
package com.android.lockscreen2345.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.view.ProgressView;
import com.android.wnsp2345.R;
import com.common.imageloader.ImageBuildInfo;
import com.common.imageloader.ImageLoader;
import com.common.imageloader.ImageRequest;
import com.common.util.AppUtils;
import com.common.util.BitmapUtils;
import com.common.util.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Image Cache
 */
public final class ImageCache {

    private static String appDirName = "screenlock2345";
    private static String imageDirName = "image";
    private static String shareDirName = "share";

    // Directory layout below external storage, filled in with the app and sub directory names
    private static final String pathFormat = new StringBuilder(File.separator).append("%s").append(File.separator)
            .append("cache").append(File.separator).append("%s").append(File.separator)
            .toString();

    static {
        // Make sure both cache directories exist
        ensureDir(getImageDir());
        // Results are ignored here; if storage is not mounted nothing is created, so saveBitmap
        // and the display methods repeat the check before use.
        ensureDir(getShareDir());
    }

    private static String getImageDir() {
        // With pathFormat this gives <external storage>/screenlock2345/cache/image/, ending in a
        // separator so a file name can be appended directly.
        return Environment.getExternalStorageDirectory().getPath() + String.format(pathFormat, appDirName, imageDirName);
    }

    private static String getShareDir() {
        return Environment.getExternalStorageDirectory().getPath() + String.format(pathFormat, appDirName, shareDirName);
    }

    /**
     * Returns true when the path already exists or mkdirs succeeds, and false when external
     * storage is not mounted or creation fails.
     */
    private static boolean ensureDir(String dir) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                return dirFile.mkdirs();
            }
            return true;
        }
        return false;
    }

    /**
     * A null key yields an empty name, so the resulting path is just the directory. Otherwise the
     * name is the uppercase MD5 hex of the key's bytes.
     */
    private static String hashedFileName(String key, boolean forShare) {
        if (key == null) {
            return "";
        }

        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] data = key.getBytes();
            mDigest.update(data, 0, data.length);
            String suffix = "";
            // The suffix is the file name's extension; a dot only in the host or path gives none.
            int dot = key.lastIndexOf(".");
            if (forShare && dot > key.lastIndexOf("/")) {
                suffix = key.substring(dot);
            }
            byte[] bytes = mDigest.digest();
            return new StringBuilder().append(toHex(bytes)).append(suffix).toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two uppercase digits per byte, high nibble first, so 0x3C becomes "3C". This differs
     * from DigestUtil's lowercase output.
     */
    private static String toHex(byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            builder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            builder.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return builder.toString();
    }

    public static String getShareFilePath(final String url) {
        return new StringBuilder().append(getShareDir()).append(hashedFileName(url, true)).toString();
    }

    /**
     * The same URL always maps to the same file, which lets loadImage and ImageLoader find a
     * previously stored image.
     */
    public static String getImageFilePath(final String url) {
        return new StringBuilder().append(getImageDir()).append(hashedFileName(url, false)).toString();
    }

    public static Bitmap loadImage(String url) {
        String filepath = getImageFilePath(url);
        return BitmapUtils.decodeFile(filepath);
    }

    /**
     * Runs a bounds-only decode first to read the size without allocating pixels. No downscaling
     * is done, and a null result means decoding failed or ran out of memory.
     */
    public static Bitmap decodeBitmap(String imagepath) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagepath, options);
            final int maxSize_w = 1600;
            final int maxSize_h = 2000;
            int orignalWidth = options.outWidth;
            int orignalHeight = options.outHeight;
            options.inJustDecodeBounds = false;
            // Images wider than 1600 or taller than 2000 decode as RGB_565 at 2 bytes per pixel
            // instead of the default 4. A 1920x1080 image qualifies by width alone. An unreadable
            // file reports -1 sizes and skips this.
            if (orignalWidth > maxSize_w || orignalHeight > maxSize_h) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            bitmap = BitmapFactory.decodeFile(imagepath, options);
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static String saveBitmapToCache(Bitmap bitmap) {
        String imageUrl = String.format("http://127.0.0.1/%s" + ".png", System.currentTimeMillis());
        if (TextUtils.isEmpty(saveBitmap(bitmap, getImageFilePath(imageUrl)))) {
            return null;
        }
        return imageUrl;
    }

    /**
     * Returns the written path on success and null for a null bitmap, an empty path, or a failed
     * write.
     */
    public static String saveBitmap(final Bitmap bitmap, final String filepath) {
        if (bitmap != null && !TextUtils.isEmpty(filepath)) {
            FileOutputStream stream = null;
            // Any existing file or directory at the target is removed first, so a failed write
            // never leaves an older image under this name.
            AppUtils.deleteRecursively(filepath);
            try {
                ImageCache.ensureDir(getImageDir());
                ImageCache.ensureDir(getShareDir());
                stream = new FileOutputStream(filepath);
                // Always writes JPEG at quality 75, whatever extension the name carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            } catch (final FileNotFoundException e) {
                // Removes the partial file on failure; the finally block closes the stream on
                // every path, including success.
                AppUtils.deleteRecursively(filepath);
                return null;
            } catch (OutOfMemoryError e) {
                AppUtils.deleteRecursively(filepath);
                return null;
            } finally {
                StreamUtils.closeQuietly(stream);
            }
            return filepath;
        }
        return null;
    }

    public static void preload(String url) {
        // Loads into the cache path with no view to show the result.
        displayImage(url, null, -1);
    }

    public static void displayImage(String url, View view, int defaultId) {
        // Recreates the image directory if it went missing since class initialization, before
        // ImageLoader writes into it.
        ensureDir(getImageDir());
        ImageRequest options = ImageRequest.create(url, view, defaultId, -1, null);
        ImageLoader.load(getImageFilePath(url), options);
    }

    public static void displayImageWithDefault(String url, View view) {
        ensureDir(getImageDir());
        ImageBuildInfo imageBuildInfo = new ImageBuildInfo();
        // Uses the default icon for both drawable arguments and asks ImageLoader to only build the
        // bitmap.
        imageBuildInfo.mode = ImageBuildInfo.BuildMode.ONLY_BUILD_BITMAP;
        ImageRequest options = ImageRequest.create(url, view, R.drawable.icon_default, R.drawable.icon_default, imageBuildInfo);
        ImageLoader.load(getImageFilePath(url), options);
    }

    public static void displayImageWithCallback(String url, View view, ImageRequest.Callback callback) {
        ensureDir(getImageDir());
        ImageRequest options = ImageRequest.create(url, callback, view);
        ImageLoader.load(getImageFilePath(url), options);
    }

    /**
     * Callers set info before starting a load; onComplete clears it, so each instance serves one
     * load at a time.
     */
    public static abstract class ProgressCallback implements ImageRequest.Callback {

        public WallpaperInfo info;

        @Override
        public final void onProgress(View v, final int progress) {
            // Progress arriving with no info, such as after onComplete, is dropped.
            if (info == null) {
                return;
            }
            ProgressView progressView = (ProgressView) v;
            if (progressView == null) {
                return;
            }

            WallpaperInfo tagged = getWallpaperInfo(v);
            boolean sameId = tagged != null && tagged.id == info.id;
            // The view may now be tagged with another wallpaper; then its bar is reset to 0
            // instead of showing this download's progress.
            if (sameId) {
                progressView.setProgress(progress);
            } else {
                progressView.setProgress(0);
            }
        }

        @Override
        public final void onComplete(boolean result, View v) {
            ProgressView progressView = null;
            if (v != null && v instanceof ProgressView) {
                progressView = (ProgressView) v;
            }
            WallpaperInfo tagged = null;
            if (progressView != null) {
                Object tag = progressView.getTag();
                if(tag != null && tag instanceof WallpaperInfo) {
                    tagged = (WallpaperInfo) tag;
                }
            }
            // progressView is null when the view is missing or not a ProgressView, and sameId is
            // then false; subclasses receive both as they are.
            final boolean sameId = tagged != null && tagged.id == info.id;

            if (result) {
                showResult(progressView, sameId, info);
            } else {
                showDefault(progressView);
            }
            // Clearing info makes any progress reported after completion ignored by onProgress.
            info = null;
        }

        /**
         * Returns the tag only when the view is a ProgressView tagged with a WallpaperInfo,
         * otherwise null.
         */
        private WallpaperInfo getWallpaperInfo(View v) {
            if (v == null) {
                return null;
            }
            Object tag = null;
            if (v instanceof ProgressView) {
                tag = v.getTag();
            }
            WallpaperInfo info;
            if (tag == null || !(tag instanceof WallpaperInfo)) {
                info = null;
            } else {
                info = (WallpaperInfo) tag;
            }
            return info;
        }

        public abstract void showResult(ProgressView progrogressView, boolean sameId, WallpaperInfo info);

        public abstract void showDefault(ProgressView progrogressView);
    }

}
