// Stand-in for the Tencent QQ open SDK (com.tencent.open.log), a hosted sign-in/share service:
// the SDK's log, written to the Android log.
package com.tencent.open.log;

import android.util.Log;

public class SLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
