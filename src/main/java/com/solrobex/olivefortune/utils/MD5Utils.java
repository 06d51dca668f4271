package com.solrobex.olivefortune.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashing.
 */
public final class MD5Utils {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private MD5Utils() {
    }

    /**
     * Returns the 32-character hex MD5 of the UTF-8 bytes of text, in upper case when upperCase is
     * true. Null text is hashed as the empty string.
     */
    public static String md5Hex(String text, boolean upperCase) {
        byte[] bytes = (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        char[] hex = upperCase ? HEX_UPPER : HEX_LOWER;
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            int b = digest[i] & 0xFF;
            out[i * 2] = hex[b >>> 4];
            out[i * 2 + 1] = hex[b & 0x0F];
        }
        return new String(out);
    }
}
