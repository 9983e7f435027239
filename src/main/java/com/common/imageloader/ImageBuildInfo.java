/*
 * Carries the optional mode that ImageLoader.setBitmap checks before choosing setImageBitmap over
 * a BitmapDrawable.
 */
package com.common.imageloader;

/**
 * How a loaded image is handed to its view. Without it (or with no mode) the loader builds a
 * drawable from the bitmap: the image of an ImageView, the background of any other view.
 */
public final class ImageBuildInfo {

	public BuildMode mode;

	public enum BuildMode {
		/** Only the bitmap is built and given to the ImageView as it is (setImageBitmap). */
		ONLY_BUILD_BITMAP
	}
}
