// Stand-in for bilibili boxing (com.bilibili.boxing), the image picker, which is not served:
// the folder picked and cropped images are written to.
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

public class BoxingFileHelper {
    /** null when the folder cannot be made. */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "boxing");
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
