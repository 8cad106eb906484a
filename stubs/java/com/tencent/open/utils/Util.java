// Stand-in for the Tencent QQ open SDK (com.tencent.open.utils), a hosted sign-in/share service:
// whether the device is a tablet (where QQ HD would be the QQ app).
package com.tencent.open.utils;

import android.content.Context;
import android.content.res.Configuration;

public class Util {
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
