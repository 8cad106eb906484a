/*
 * Collects a stream's bytes in memory in 4 KB chunks and decodes the whole as UTF-8. readText is
 * the same call under another name.
 */
package elritix.io.component.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public final class IoUtils {

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when a read throws. Decoding waits until all bytes are in,
            // so a multibyte character split across two chunks still decodes correctly.
            in.close();
        }
        return out.toString("UTF-8");
    }

    public static String readText(InputStream in) throws IOException {
        return read(in);
    }
}
