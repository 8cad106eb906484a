// Stand-in for bilibili boxing (com.bilibili.boxing), the image picker, which is not served:
// holds the image loader the picker screens draw with.
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader loader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Only stored in this stub, unlike the library, which draws the picker's images with it.
     */
    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }
}
