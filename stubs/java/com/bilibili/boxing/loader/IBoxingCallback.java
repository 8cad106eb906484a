// Stand-in for bilibili boxing (com.bilibili.boxing), the image picker, which is not served:
// the result of loading a raw image.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
