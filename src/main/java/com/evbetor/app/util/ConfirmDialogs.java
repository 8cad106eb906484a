/*
 * Shows a support-library AlertDialog whose cancel button only dismisses and whose confirm button
 * runs the given Runnable.
 */
package com.evbetor.app.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public final class ConfirmDialogs {

    /**
     * 显示一个确认对话框，点击确定后执行回调
     */
    public static void showConfirmDialog(Context context, String message, final Runnable onConfirm) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which1) -> {
                    runCallback(onConfirm, dialog, which1);
                })
                .show();
    }

    private static void runCallback(Runnable onConfirm, DialogInterface dialog, int which) {
        // A null Runnable turns confirm into a plain dismiss; the dialog and button index are not
        // used.
        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
