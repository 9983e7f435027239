/*
 * Bundles what one ImageLoader.load call needs; the two create factories choose between view mode
 * and callback mode, and the package-private fields let the loader read them directly.
 */
package com.common.imageloader;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One image to load for a view. Either the loader shows the result in the view (loading and
 * fail pictures as given), or, with a Callback, it only reports progress and the outcome and
 * leaves the view alone. The view is held weakly and may be null (preloading).
 */
public final class ImageRequest {

	/**
	 * Both methods run on the main thread.
	 */
	public interface Callback {
		/** Download progress, 0 to 100. A file already cached reports none. */
		void onProgress(View v, int progress);

		/** ok is true when the image is in its cache file. */
		void onComplete(boolean ok, View v);
	}

	final String url;
	/**
	 * Weak so a pending load does not keep a closed screen's view alive; once the view is
	 * collected getView returns null and the loader shows nothing.
	 */
	private final WeakReference<View> viewRef;
	/** Drawable shown while loading; 0 or less shows nothing. */
	final int loadingRes;
	/** Drawable shown on failure; 0 or less leaves the view as it is. */
	final int failRes;
	final ImageBuildInfo buildInfo;
	final Callback callback;

	private ImageRequest(String url, View view, int loadingRes, int failRes,
			ImageBuildInfo buildInfo, Callback callback) {
		this.url = url;
		this.viewRef = new WeakReference<View>(view);
		this.loadingRes = loadingRes;
		this.failRes = failRes;
		this.buildInfo = buildInfo;
		this.callback = callback;
	}

	public static ImageRequest create(String url, View view, int loadingRes, int failRes,
			ImageBuildInfo buildInfo) {
		return new ImageRequest(url, view, loadingRes, failRes, buildInfo, null);
	}

	public static ImageRequest create(String url, Callback callback, View view) {
		// -1 keeps both pictures off; the loader skips them for callback requests in any case.
		return new ImageRequest(url, view, -1, -1, null, callback);
	}

	final View getView() {
		return viewRef.get();
	}
}
