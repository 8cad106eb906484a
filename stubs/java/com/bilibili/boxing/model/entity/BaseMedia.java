// Stand-in for bilibili boxing (com.bilibili.boxing), the image picker, which is not served:
// one picked media file.
package com.bilibili.boxing.model.entity;

public class BaseMedia {
    private final String path;

    public BaseMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
