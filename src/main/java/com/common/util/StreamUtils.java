/*
 * Stream helpers: readBytes collects an InputStream into a byte array, and closeQuietly closes a
 * stream while ignoring null and any IOException.
 */
package com.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * 读取一个流里得到所有内容
     * 
     * @param stream IO 流
     * @return 返回读取的内容.
     * @throws IOException IO流中发生错误的话
     */
    public static byte[] readBytes(final InputStream stream) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read = 0;
        for (;;) {

            // Each read copies at most 4096 bytes, so a 10000-byte stream may arrive as 4096, 4096
            // and 1808 before -1. An empty stream gives an empty array. The input stream is left
            // open for the caller to close.
            read = stream.read(buffer);

            if (read == -1) {
                break;
            }
            byteBuffer.write(buffer, 0, read);
        }

        byte[] result = byteBuffer.toByteArray();
        closeQuietly(byteBuffer);
        return result;
    }

    public static void closeQuietly(final InputStream input) {
        if (null != input) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeQuietly(OutputStream output) {
        if (null != output) {
            try {
                output.close();
            } catch (IOException e) {
            }
        }
    }
}
