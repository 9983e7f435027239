/*
 * Offers stateless static file helpers: readBytes loads a whole file, and write streams an
 * InputStream into a temporary sibling file that is renamed onto the target only after every byte
 * is written, reporting the running byte count to an optional listener after each chunk.
 */
package com.common.io;

import com.common.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the in-house library: whole-file reads, and writes that never leave a half-written
 * file at the target path.
 */
public final class FileStore {

	/**
	 * The store works on plain paths and keeps no state, so there is nothing to prepare; callers
	 * may call it before their first read, any number of times.
	 */
	public static void init() {
	}

	/**
	 * @throws IOException when the file is missing, a directory or unreadable
	 */
	public static byte[] readBytes(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			return StreamUtils.readBytes(in);
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	/**
	 * Receives the bytes written so far; total is -1 when the length is not known.
	 */
	public interface WriteListener {
		void onWritten(long written, long total);
	}

	/**
	 * Copies the stream into a temporary file beside path and then renames it to path, so
	 * readers see either the old file or the whole new one. The parent folder is created when
	 * missing. The stream is not closed.
	 */
	public static void write(String path, InputStream in, long total, WriteListener listener)
			throws IOException {
		File target = new File(path);
		File dir = target.getParentFile();
		// A failing mkdirs surfaces as the IOException from createTempFile below.
		if (dir != null && !dir.isDirectory()) {
			dir.mkdirs();
		}
		// Creating the temp file in the target's folder keeps the rename within one file system,
		// and its generated unique name keeps two writers of one path apart. A target name shorter
		// than three characters makes createTempFile throw IllegalArgumentException.
		File temp = File.createTempFile(target.getName(), ".part", dir);
		FileOutputStream out = new FileOutputStream(temp);
		boolean done = false;
		try {
			byte[] buffer = new byte[4096];
			long written = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				written += read;
				if (listener != null) {
					listener.onWritten(written, total);
				}
			}
			// Closing before the rename flushes every byte, so the renamed file is complete.
			out.close();
			// done turns true only after a successful rename, so every earlier failure, including
			// an exception from read or write, deletes the temp file.
			done = temp.renameTo(target);
			if (!done) {
				throw new IOException("cannot rename to " + path);
			}
		} finally {
			StreamUtils.closeQuietly(out);
			if (!done) {
				temp.delete();
			}
		}
	}
}
