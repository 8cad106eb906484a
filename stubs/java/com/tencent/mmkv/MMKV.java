// Stand-in for MMKV (com.tencent.mmkv), whose store is native-only and cannot load on the JVM:
// the same key-value calls, kept in the Android SharedPreferences file named by the MMKV id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(String mmapID) {
        prefs = appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }

    /** Must run before any store is opened; returns the root folder of the stores. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(mmapID);
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int decodeInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long decodeLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit().putInt(key, value);
        editor.apply();
        return editor;
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).apply();
    }
}
