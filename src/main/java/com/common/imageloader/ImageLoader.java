/*
 * Loads images for views or callbacks in three steps: load registers a request on the main thread
 * and queues an ImageTask under the shared key "image"; the task's doInBackground finds the cache
 * file or downloads it through FileStore and decodes only when a view will show it; onResult then
 * reports to the callback or shows the bitmap or the fail picture. The static viewTasks map ties
 * each view to its newest task, so superseded tasks are dropped from the queue and stale results
 * are ignored. A counter makes every task name unique.
 */
package com.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.io.FileStore;
import com.common.task.Task;
import com.common.task.TaskManager;
import com.common.util.BitmapUtils;
import com.common.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;

/**
 * Loads images through the task queue "image": from the cache file when it exists, otherwise
 * the url is downloaded into that file first. Downloading and decoding run off the main
 * thread; results are delivered on it.
 */
public final class ImageLoader {

	private static final String QUEUE = "image";
	/**
	 * Used for both the connect and the read timeout, in milliseconds: 20 s each.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The latest request of each view the loader shows images in. Main thread only.
	 */
	private static final WeakHashMap<View, ImageTask> viewTasks = new WeakHashMap<View, ImageTask>();
	/**
	 * Only ever changed on the main thread, because load reposts itself there before incrementing
	 * it.
	 */
	private static int sequence;

	/**
	 * May be called from any thread; the request joins the queue on the main thread. A newer
	 * request for the same view drops an older one that has not started, and an older result
	 * that arrives late is not shown.
	 */
	public static void load(final String filePath, final ImageRequest request) {
		// Reposting keeps viewTasks and sequence on a single thread; the same request then comes
		// back through this method on the main looper.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					load(filePath, request);
				}
			});
			return;
		}
		ImageTask task = new ImageTask(filePath, request, ++sequence);
		View view = request.getView();
		// Callback requests never enter viewTasks, so they neither replace nor get replaced by
		// view loads.
		if (request.callback == null && view != null) {
			// put returns the task this view held before; asking the queue to drop it avoids work
			// whose result would be thrown away. If it is already running, onResult ignores its
			// result because the map now holds the new task.
			ImageTask old = viewTasks.put(view, task);
			if (old != null) {
				TaskManager.remove(old);
			}
			if (request.loadingRes > 0) {
				setResource(view, request.loadingRes);
			}
		}
		TaskManager.add(task);
	}

	private static void setResource(View view, int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	@SuppressWarnings("deprecation")
	private static void setBitmap(View view, Bitmap bitmap, ImageBuildInfo info) {
		// ONLY_BUILD_BITMAP applies to ImageViews alone; any other view falls through and gets the
		// drawable as its background.
		if (info != null && info.mode == ImageBuildInfo.BuildMode.ONLY_BUILD_BITMAP
				&& view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
			return;
		}
		BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	private static final class ImageTask extends Task<Integer, Bitmap> implements FileStore.WriteListener {

		private final String filePath;
		private final ImageRequest request;
		private final String name;
		/**
		 * Whether the file is in the cache; set in doInBackground, read in onResult.
		 */
		private boolean cached;
		/**
		 * Starts at -1 so that the first percentage, even 0, differs and is sent.
		 */
		private int lastProgress = -1;

		ImageTask(String filePath, ImageRequest request, int sequence) {
			this.filePath = filePath;
			this.request = request;
			// Unique, so that no request replaces another pending one of the same file.
			this.name = filePath + "#" + sequence;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getKey() {
			return QUEUE;
		}

		/**
		 * Decodes only when the result is to be shown in a view.
		 */
		@Override
		public Bitmap doInBackground() {
			// An existing file counts as cached without any network access. Example: a missing
			// file with an empty url gives false, and a view then gets its fail picture.
			cached = new File(filePath).isFile() || download();
			// Callback requests and preloads without a view need only the file, so they skip
			// decoding and return null.
			if (!cached || request.callback != null || request.getView() == null) {
				return null;
			}
			return BitmapUtils.decodeFile(filePath);
		}

		private boolean download() {
			if (TextUtils.isEmpty(request.url)) {
				return false;
			}
			HttpURLConnection connection = null;
			InputStream in = null;
			try {
				connection = (HttpURLConnection) new URL(request.url).openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				// Any status other than 200 returns false before the body is read, so no file is
				// written.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				in = connection.getInputStream();
				// getContentLength gives -1 when the length is unknown, which onWritten then
				// ignores; FileStore renames only a complete file into place, so a broken transfer
				// leaves no cache file.
				FileStore.write(filePath, in, connection.getContentLength(), this);
				return true;
			} catch (IOException e) {
				return false;
			} finally {
				// Runs on every path, including the early return for a non-200 status.
				StreamUtils.closeQuietly(in);
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		/**
		 * Sends the percentage each time it changes; an unknown length sends none.
		 */
		@Override
		public void onWritten(long written, long total) {
			if (total > 0) {
				// Multiplying before dividing keeps integer precision, and the long product cannot
				// overflow: 512 of 2048 bytes gives 51200 / 2048 = 25.
				int progress = (int) (written * 100 / total);
				// Many 4096-byte chunks map to the same percentage; each value is sent once, when
				// it first appears.
				if (progress != lastProgress) {
					lastProgress = progress;
					sendProgress(progress);
				}
			}
		}

		@Override
		public void onProgress(Integer progress) {
			if (request.callback != null) {
				request.callback.onProgress(request.getView(), progress);
			}
		}

		@Override
		public void onResult(Bitmap bitmap) {
			super.onResult(bitmap);
			View view = request.getView();
			if (request.callback != null) {
				// cached, not the bitmap, is reported, since callback tasks never decode.
				request.callback.onComplete(cached, view);
				return;
			}
			// A view that has since asked for another image keeps that one.
			if (view == null || viewTasks.get(view) != this) {
				return;
			}
			// Removing the entry closes this view's request, so the next load for it has nothing
			// old to drop.
			viewTasks.remove(view);
			if (bitmap != null) {
				setBitmap(view, bitmap, request.buildInfo);
			} else if (request.failRes > 0) {
				setResource(view, request.failRes);
			}
		}
	}
}
