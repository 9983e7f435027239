/*
 * Uploads an image and its text layout as one multipart POST, then reads the reply and parses it
 * into a PicPostBackResult. compute runs on a pool thread and passes the fields set by create to
 * upload, which reports progress through the inherited progressListener. Progress reaches 3 once
 * the text fields are sent, climbs from 3 to 98 while the file is sent, then moves from 98 to 100
 * while the reply is read. A setup, write or read failure gives a null result.
 */
package com.android.lockscreen2345.wallpaper;

import android.graphics.Point;
import android.text.TextUtils;

import com.common.util.StreamUtils;
import com.android.lockscreen2345.model.PicPostBackResult;
import com.android.lockscreen2345.task.ProgressListener;
import com.android.lockscreen2345.task.TaskListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UploadTask extends WallpaperTask {

	// implements Computable<Object>
	@Override
	public final Object compute() {
		return upload(progressListener, imagePath, imageX, imageY, wrapWidth, wrapHeight, words, wordPoints, cfValue,
				imageItem, secretValue, password);
	}

	private String imagePath;
	private float imageX;
	private float imageY;
	private int wrapWidth;
	private int wrapHeight;
	private String[] words;
	private Point[] wordPoints;
	private float cfValue;
	private int imageItem;
	private int secretValue;
	private String password;

	/**
	 * Fills every field, which compute reads later on a pool thread.
	 */
	public static UploadTask create(TaskListener listener, String imagePath, float imageX, float imageY, int wrapWidth, int wrapHeight, String[] words, Point[] wordPoints, float cfValue, int imageItem, int secretValue, String password) {
		UploadTask task = new UploadTask(listener);

		task.imagePath = imagePath;
		task.imageX = imageX;
		task.imageY = imageY;
		task.wrapWidth = wrapWidth;
		task.wrapHeight = wrapHeight;
		task.words = words;
		task.wordPoints = wordPoints;
		task.cfValue = cfValue;
		task.imageItem = imageItem;
		task.secretValue = secretValue;
		task.password = password;

		return task;
	}

	private UploadTask() {
		super(null);
	}

	private UploadTask(TaskListener listener) {
		super(listener);
	}

	private static PicPostBackResult upload(ProgressListener listener, String imagePath, float imageX, float imageY, int wrapWidth, int wrapHeight, String[] words, Point[] wordPoints, float cfValue, int imageItem, int secretValue, String password) {
		PicPostBackResult result = null;
		// The same boundary must open every part and the closing line, or the body cannot be split
		// into its parts.
		final String boundary = "---------7d4a6d158c9";
		HttpURLConnection connection = null;
		try {
			URL uploadUrl = new URL("http://wallpaper.example/index.php?c=wallpaper&d=api");
			connection = (HttpURLConnection) uploadUrl.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(40000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Host", uploadUrl.getHost());
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "GBK");
			connection.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + boundary);
		} catch (Exception e) {
			// A setup failure, such as a malformed URL, returns null before anything is sent.
			return result;
		}

		StringBuilder form = new StringBuilder();

		HashMap<String, String> params = buildParams(imageX, imageY, wrapWidth, wrapHeight, words, wordPoints, cfValue, imageItem, secretValue, password);
		// HashMap has no fixed iteration order, so the text fields go out in whatever order it
		// yields, each as one part with a blank line between its header and its value.
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> pair = it.next();
			form.append("--");
			form.append(boundary);
			form.append("\r\n");
			form.append("Content-Disposition: form-data; name=\"" + pair.getKey() + "\"\r\n\r\n");
			form.append(pair.getValue());
			form.append("\r\n");
		}

		DataOutputStream dos = null;
		FileInputStream fis = null;
		try {
			dos = new DataOutputStream(connection.getOutputStream());
			dos.write(form.toString().getBytes());
			form.delete(0, form.length());

			if (listener != null) {
				// Progress 3 marks the text fields as sent; it is reported again after the file
				// header, so the file's share starts from 3.
				listener.onProgress(3);
			}

			// With an empty path, or a path that is not an existing regular file, no file part is
			// sent and progress jumps from 3 straight to 98.
			if (!TextUtils.isEmpty(imagePath)) {
				File image = new File(imagePath);
				if (image.isFile() && image.exists()) {
					String fileForm = 
						"--" + boundary + "\r\n" +
						"Content-Disposition: form-data;name=\"img_file\";filename=\"" + imagePath + "\"\r\n" +
						"Content-Type:multipart/form-data\r\n\r\n";
					dos.write(fileForm.getBytes());
					dos.flush();

					if (listener != null) {
						listener.onProgress(3);
					}

					fis = new FileInputStream(imagePath);
					int count = 0;
					int length = 0;
					byte[] buf = new byte[1024];
					long total = image.length();
					while ((length = fis.read(buf)) != -1) {
						dos.write(buf, 0, length);
						dos.flush();
						count += length;
						if (listener != null) {
							// The file's share scales from 3 to 98. With a total of 2048, after
							// 1024 bytes this is 3 + 1024*95/2048 = 3 + 47 = 50, and after all
							// 2048 bytes it is 98. An empty file never enters the loop, so total
							// is never a zero divisor.
							int progress = (int) (3 + count * 95 / total);
							listener.onProgress(progress);
						}
					}
					// Ends the file bytes with CRLF so the closing boundary starts on its own
					// line.
					String end = "\r\n";
					dos.write(end.getBytes());
					dos.flush();
				}
			}

			// The boundary followed by -- ends the whole multipart body.
			String last = "--" + boundary + "--" + "\r\n";
			dos.write(last.getBytes());
			dos.flush();

			if (listener != null) {
				listener.onProgress(98);
			}
		} catch (Exception e) {
			// A write failure or an OutOfMemoryError drops the connection and returns null without
			// reading any reply.
			connection.disconnect();
			return result;
		} catch (OutOfMemoryError e) {
			connection.disconnect();
			return result;
		} finally {
			// This runs on every exit from the write phase, including the early returns above.
			StreamUtils.closeQuietly(dos);
			StreamUtils.closeQuietly(fis);
		}

		try {
			InputStream is = connection.getInputStream();
			// getContentLength gives -1 when the length is unknown; readResponse then reports no
			// progress, and the reply phase adds nothing above 98.
			long total = connection.getContentLength();

			ProgressListener progress = null;
			if (listener != null) {
				progress = new ProgressScaler(listener);
			}

			String json = readResponse(progress, total, is, "GBK");
			// An unreadable reply gives null json, and so a null result without parsing.
			result = (json == null ? null : PicPostBackResult.parse(json));
		} catch (Exception e) {
			// a failed response leaves the result empty
		} finally {
			connection.disconnect();
		}

		return result;
	}

	/**
	 * Builds every text field as a string. words must not be null, and wordPoints needs an entry
	 * for each of the first two words.
	 */
	private static HashMap<String, String> buildParams(float imageX, float imageY, int wrapWidth, int wrapHeight, String[] words, Point[] wordPoints, float cfValue, int imageItem, int secretValue, String password) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("img_x", String.valueOf(imageX));
		params.put("img_y", String.valueOf(imageY));
		params.put("wrap_width", String.valueOf(wrapWidth));
		params.put("wrap_height", String.valueOf(wrapHeight));

		String[][] wordParam = new String[][] {
				new String[] { "word_text", "word_x", "word_y" },
				new String[] { "word_wrap_text", "word_wrap_x", "word_wrap_y" } };
		int count = words.length;
		// Only the first two words are sent, one as the word fields and one as the word_wrap
		// fields; a missing word sends empty text at 0.0, 0.0. With words {"hi"} at point (12,
		// 40), word_text is hi, word_x is 12.0 and word_y is 40.0, and word_wrap_text is empty
		// with 0.0 and 0.0.
		for (int i = 0; i < wordParam.length; ++i) {
			String word = "";
			float x = 0;
			float y = 0;
			if (i < count) {
				word = words[i];
				x = wordPoints[i].x;
				y = wordPoints[i].y;
			}

			params.put(wordParam[i][0], String.valueOf(word));
			params.put(wordParam[i][1], String.valueOf(x));
			params.put(wordParam[i][2], String.valueOf(y));
		}

		params.put("floCF", String.valueOf(cfValue));
		params.put("img_item", String.valueOf(imageItem));
		params.put("secret_val", String.valueOf(secretValue));
		// String.valueOf turns a null password, or a null word above, into the text "null".
		params.put("pasd", String.valueOf(password));

		return params;
	}

	/**
	 * Reads the whole stream into memory and decodes it with the given charset, returning null on
	 * an IOException; both streams are closed on every path.
	 */
	private static String readResponse(ProgressListener listener, long total, InputStream is, String charset) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			byte[] buf = new byte[1024];
			baos = new ByteArrayOutputStream();

			int count = 0;
			int length = 0;
			while ((length = is.read(buf)) > 0) {
				baos.write(buf, 0, length);

				count += length;
				if (listener != null && total > 0) {
					// Reports the percent of the known length read so far: 300 of 400 bytes gives
					// 100*300/400 = 75. With a total of -1 or 0, nothing is reported.
					listener.onProgress((int) (100 * count / total));
				}
			}

			result = new String(baos.toByteArray(), charset);
		} catch (IOException e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(is);
			StreamUtils.closeQuietly(baos);
		}

		return result;
	}
}
