// Stand-in for bilibili boxing (com.bilibili.boxing), the image picker, which is not served:
// starts the given picker activity for a result and reads the picked paths back from it.
package com.bilibili.boxing;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {
    /** String list extra of picked file paths in the picker's result intent. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private Intent intent;

    /**
     * The config is ignored in this stub; the library passes it on to the picker.
     */
    public static Boxing of(BoxingConfig config) {
        return new Boxing();
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        intent = new Intent(context, cls);
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** null when nothing was picked. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths == null || paths.isEmpty()) {
            return null;
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        for (String path : paths) {
            medias.add(new BaseMedia(path));
        }
        return medias;
    }
}
