/*
 * Hashes a string with MD5 and returns the digest as lower-case hex text. The single static method
 * encodes the text as UTF-8 first, so equal text gives equal hashes whatever the platform's
 * default charset is.
 */
package com.pelrorel.voice1v1call;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * The MD5 of text as 32 lower-case hex digits; null counts as "".
     */
    public static String generate(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF makes the byte unsigned and %02x pads it. So -1 becomes "ff"
                // and 10 becomes "0a", always two digits per byte.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is wrapped unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
