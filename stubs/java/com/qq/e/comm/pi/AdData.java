// Stand-in for GDT ads (com.qq.e), a hosted ad service: the content bound to a native ad view.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();
}
