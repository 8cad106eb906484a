// Stand-in for the Tencent QQ open SDK (com.tencent.connect), a hosted sign-in/share service:
// the QQ session of an app id. No QQ login can succeed here, so it never holds a session.
package com.tencent.connect.auth;

public class QQToken {
    public QQToken(String appId) {
    }

    public boolean isSessionValid() {
        return false;
    }
}
