/*
 * Maps requested URLs onto a fixed set of bundled script names. A caller passes the name returned
 * by matchScriptName to openAsset to get that file's stream from the app's assets.
 */
package com.elritix.webbridge;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

final class ScriptAssets {
    private static Set<String> scriptNames = new HashSet<>();

    static InputStream openAsset(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String matchScriptName(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url);
        String path = uri.getLastPathSegment();
        for (String name : scriptNames) {
            if (name.equalsIgnoreCase(path)) {
                return path;
            }
        }
        return null;
    }

    static {
        scriptNames.add("interactor_proxy.js");
        scriptNames.add("axios.min.js");
        scriptNames.add("zepto.min.js");
    }
}
