// Stand-in for walle (com.meituan.android.walle), the APK channel reader, which is not served.
// No channel info is written into the APK here, so every key reads as absent.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The value of an extra key in the APK's channel info; null when there is none. */
    public static String get(Context context, String key) {
        // Every key gives null here; walle returns the value written into the APK's channel block
        // when one is present.
        return null;
    }
}
