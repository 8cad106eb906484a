// Stand-in for the Tencent QQ open SDK (com.tencent.connect), a hosted sign-in/share service:
// the request code of a QQ login result.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
