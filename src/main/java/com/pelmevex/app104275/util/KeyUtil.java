/*
 * makeKey turns null into the empty string before hashing, so null and empty text give the same
 * key.
 */
package com.pelmevex.app104275.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys derived from a text: the MD5 digest in lower-case hex.
 */
public class KeyUtil {

    public static String makeKey(String source) {
        return md5(source == null ? "" : source);
    }

    public static String md5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The high nibble comes first, then the low one; masking with 0xF keeps negative
                // bytes in range, so 0xAB gives "ab" and every byte yields exactly two digits.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
