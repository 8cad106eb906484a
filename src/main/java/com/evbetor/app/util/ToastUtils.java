/*
 * Reuses one static Toast built on the application context, so repeated calls swap its text
 * instead of stacking toasts; show is an alias.
 */
package com.evbetor.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 封装
 */
public final class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, CharSequence tip) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT);
        } else {
            toast.setText(tip);
        }
        toast.show();
    }

    public static void show(Context context, CharSequence tip) {
        showToast(context, tip);
    }
}
