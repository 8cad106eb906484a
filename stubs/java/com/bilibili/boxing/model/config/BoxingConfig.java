// Stand-in for bilibili boxing (com.bilibili.boxing), the image picker, which is not served:
// the picker's settings as the app builds them (the stand-in picker reads none of them).
package com.bilibili.boxing.model.config;

public class BoxingConfig {
    public enum Mode {
        SINGLE_IMG
    }

    public BoxingConfig(Mode mode) {
    }

    public BoxingConfig needCamera() {
        return this;
    }

    public BoxingConfig needGif() {
        return this;
    }
}
