/*
 * Builds a request signature by joining the given strings, skipping nulls, and hashing their UTF-8
 * bytes with MD5 into 32 lower-case hex characters. The single shared instance keeps no state
 * between calls, so any thread may use it.
 */
package com.lenovo.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs requests: the lower-case hex MD5 of the values joined in the order given (the last one is
 * the key).
 */
public class MD5Util {
    private static final MD5Util INSTANCE = new MD5Util();

    public static MD5Util getInstance() {
        return INSTANCE;
    }

    public String getMD5String(String... values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            // A null value adds nothing, so ("a", null, "b") signs the same as ("a", "b").
            if (value != null) {
                joined.append(value);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and padding to two digits gives each byte exactly two
                // characters: byte -1 becomes "ff" and byte 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen;
            // wrapping it keeps the checked exception out of callers.
            throw new IllegalStateException(e);
        }
    }
}
