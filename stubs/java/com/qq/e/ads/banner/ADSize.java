// Stand-in for GDT ads (com.qq.e), a hosted ad service: banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
