/*
 * Collects independent Android helpers for device settings, app updates, system bars, version
 * lookup, input, clipboard and small view effects. They share no state and need no call order;
 * each reads from or hands work to a system service, the package manager or the given view. Lookup
 * failures are swallowed and become defaults such as 0 or null rather than exceptions.
 */
package com.evbetor.app.util;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {

    /**
     * 获取系统亮度值
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Stays 0 when the brightness setting is missing, since SettingNotFoundException is
        // swallowed; otherwise it is the stored value, which Android keeps in 0 to 255.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return brightness;
    }

    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 下载apk安装包，保存到外部存储的公共下载目录
     *
     * @param url     下载地址
     * @param apkName 保存的名字
     */
    public static void downloadApk(Context context, String url, String apkName) {
        // Only enqueues: the system DownloadManager does the download, the returned id is dropped
        // and nothing here installs the file; apkName is both the notification title and the file
        // name under public Downloads.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        //设置通知栏标题
        request.setTitle(apkName);
        //设置下载存放的文件夹以及文件名字
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        //下载中及下载完成后，通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置在什么网络情况下进行下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        manager.enqueue(request);
    }

    public static void hideSystemUi(View decorView) {
        // Adds the hide-navigation flags to those already set, but applies them only on KitKat and
        // later, so older versions see no change. IMMERSIVE_STICKY lets a swipe show the bars
        // briefly without clearing these flags.
        int uiOptions = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(uiOptions
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        // Returns null here, and 0 in getVersionCode, if the package lookup fails; the exception
        // is only printed.
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void showSystemUi(View decorView) {
        int uiOptions = decorView.getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Keeps the layout flags so content stays laid out under the bars without jumping, and
            // clears only FULLSCREEN and HIDE_NAVIGATION; IMMERSIVE_STICKY and
            // LAYOUT_HIDE_NAVIGATION left by hideSystemUi stay set.
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN
                    & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 将输入法隐藏
     */
    public static void hideKeyboard(View view) {
        IBinder windowToken = view.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * 从剪贴板拿到邀请码
     */
    public static String getInviteCodeFromClipboard(Context context) {
        String result = null;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = clipboardManager.getPrimaryClip();
            // Items are scanned in order and the first "IVC:" followed by six capitals or digits
            // wins, e.g. "join IVC:AB12CD" gives "AB12CD"; no match, no clip or any exception,
            // such as an item without text, leaves null.
            Pattern pattern = Pattern.compile("IVC:([A-Z0-9]{6})");
            if (data != null) {
                for (int i = 0; i < data.getItemCount(); i++) {
                    ClipData.Item item = data.getItemAt(i);
                    CharSequence str = item.getText();
                    Matcher matcher = pattern.matcher(str);
                    if (matcher.find()) {
                        result = matcher.group(1);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static void logMessage(String message) {
        Log.d("AppUtils", message);
    }

    /**
     * Shakes the view sideways to flag invalid input.
     */
    public static void shake(View view) {
        // Keyframes are pixel offsets swinging left and right with shrinking size over 500 ms and
        // ending at 0, so the view settles where it started.
        ObjectAnimator.ofFloat(view, "translationX", 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
                .setDuration(500)
                .start();
    }
}
