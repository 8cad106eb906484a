// Stand-in for MMKV (com.tencent.mmkv), whose store is native-only and cannot load on the JVM:
// the same key-value calls, each store kept as a properties file named by its MMKV id in the
// root folder that initialize returns, one instance per id.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MMKV {
    private static File root;
    private static final Map<String, MMKV> stores = new HashMap<>();
    private final File file;
    private final Properties values = new Properties();

    private MMKV(String mmapID) {
        // Before initialize, root is null and the file resolves against the working directory;
        // MMKV itself throws IllegalStateException then.
        file = new File(root, mmapID);
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException notWrittenYet) {
            // a store starts empty until its first write
        }
    }

    /** Must run before any store is opened; returns the root folder of the stores. */
    public static String initialize(Context context) {
        root = new File(context.getApplicationContext().getFilesDir(), "mmkv");
        return root.getAbsolutePath();
    }

    public static String getRootDir() {
        // Before initialize this throws NullPointerException; MMKV returns null.
        return root.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV store = stores.get(mmapID);
        if (store == null) {
            store = new MMKV(mmapID);
            stores.put(mmapID, store);
        }
        return store;
    }

    private boolean put(String key, String value) {
        synchronized (values) {
            values.setProperty(key, value);
            return save();
        }
    }

    private boolean save() {
        root.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public int decodeInt(String key) {
        return (int) decodeLong(key);
    }

    public long decodeLong(String key) {
        String value = values.getProperty(key);
        return value == null ? 0L : Long.parseLong(value);
    }

    /** A set is kept as its members, one per line. */
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : new HashSet<>(Arrays.asList(value.split("\n")));
    }

    public boolean putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void removeValueForKey(String key) {
        synchronized (values) {
            values.remove(key);
            save();
        }
    }

    /** Empties the store and its file. */
    public void clearAll() {
        synchronized (values) {
            values.clear();
            file.delete();
        }
    }
}
