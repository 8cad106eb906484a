/*
 * Writes a bitmap to a file as JPEG at quality 85, compressing first into a memory buffer and then
 * copying that buffer to the file.
 */
package com.evbetor.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片工具类
 */
public final class ImageUtils {

    public static void saveBitmap(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // An IOException is only printed, so the caller gets no sign that the file was not
        // written.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            baos.writeTo(fos);
            baos.flush();
            baos.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
