/*
 * Feeds a stream through MD5 or SHA-1 in 8 KB chunks and returns the digest as lowercase hex. Each
 * enum constant carries the algorithm name MessageDigest expects, because the constant name SHA_1
 * is not one.
 */
package elritix.io.component.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digest of a whole stream; the stream is closed.
 */
public final class MessageDigestUtils {

    public enum ALGORITHM {
        MD5("MD5"), SHA_1("SHA-1");

        final String name;

        ALGORITHM(String name) {
            this.name = name;
        }
    }

    public static String digest(InputStream in, ALGORITHM algorithm) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm.name);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown unchecked, so callers only have to handle the
            // IOException from reading.
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                md.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            // Two hex digits per byte, so MD5 gives 32 characters and SHA-1 gives 40. %02x keeps
            // the leading zero, so byte 0x0a becomes "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
