// Stand-in for the Tencent QQ open SDK (com.tencent.open.utils), a hosted sign-in/share service:
// version checks of the installed QQ apps, read from the package manager.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {
    /** null when the package is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Below 0 when QQ is older than version, or not installed. */
    public static int compareQQVersion(Context context, String version) {
        return compareVersion(getAppVersionName(context, "com.tencent.mobileqq"), version);
    }

    /** Compares dotted numeric versions; a missing version is the lowest. */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null) {
            return -1;
        }
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
