/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and writes each of the 20 digest bytes as two hex
 * digits, 40 characters in all.
 */
package com.syrono.fangkehui.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests as lower-case hex text.
 */
public class SHA {
    public static String encryptToSHA(String info) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // String.valueOf turns a null argument into the text "null", so null is hashed rather
            // than rejected.
            byte[] digest = md.digest(String.valueOf(info).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a negative byte such as -1 into 255, printed ff; %02x keeps
                // leading zeros, so 5 gives 05.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
