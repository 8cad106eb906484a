package com.evbetor.app.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * The component library's stream digest, under the app's util package.
 */
public final class MessageDigestUtils {

    public enum ALGORITHM {
        MD5, SHA_1
    }

    /**
     * The two ALGORITHM enums are matched by constant name, so both must keep the same names;
     * valueOf throws otherwise.
     */
    public static String digest(InputStream in, ALGORITHM algorithm) throws IOException {
        return elritix.io.component.utils.MessageDigestUtils.digest(in,
                elritix.io.component.utils.MessageDigestUtils.ALGORITHM.valueOf(algorithm.name()));
    }
}
