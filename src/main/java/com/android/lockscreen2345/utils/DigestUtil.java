/*
 * Turns strings into MD5 hex text and into XOR-masked Base64 text. hashHex and hexDigest each give
 * 32 lowercase hex digits of an MD5 digest, and xorEncodeBase64 uses hexDigest's output as a
 * repeating key.
 */
package com.android.lockscreen2345.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest
 *
 */
public final class DigestUtil {

    /**
     * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex digits;
     * returns an empty string if MD5 or UTF-8 is unavailable.
     */
    public static String hashHex(String str) {
        try {
            byte[] srcByte = str.getBytes("utf8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(srcByte, 0, srcByte.length);
            byte[] byteArray = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int n = 0; n < byteArray.length; n++) {
                // The byte is sign-extended before the shift, so the mask isolates the high
                // nibble: 0xA7 gives 10, written 'a', and the second pass writes 7.
                int nibble = ((byteArray[n] >>> 4) & 0x0f);
                int k = 0;
                while (true) {
                    if (nibble >= 0 && nibble <= 9) {
                        sb.append((char)('0' + nibble));
                    } else {
                        sb.append((char)('a' + nibble - 10));
                    }
                    nibble = byteArray[n] & 0x0f;
                    if (k > 0) {
                        break;
                    }
                    k++;
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String xorEncodeBase64(String dataStr) {
        String key = hexDigest("");
        byte[] data = dataStr.getBytes();
        int keyLength = key.length();
        int dataLength = data.length;
        byte[] xor = new byte[data.length];
        for(int i = 0; i < dataLength; ++i) {
            // Key characters repeat, so with a 32-character key data byte 33 is XORed with key
            // character 1.
            xor[i] = (byte)(key.charAt(i % keyLength) ^ data[i]);
        }
        try {
            return new String(Base64.encode(xor, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String hexDigest(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] result = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < result.length; i++) {
                int val = result[i];
                // Adding 256 gives the unsigned value, so -1 prints as ff, and values below 16 get
                // a leading zero, so 5 prints as 05.
                if (val < 0) {
                    val += 256;
                }
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
