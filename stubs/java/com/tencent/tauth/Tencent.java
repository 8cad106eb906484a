// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), a hosted sign-in/share service.
// No QQ app or QQ server is reachable here: login and share report an error to the listener,
// and no QQ result ever comes back through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.SystemUtils;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isQQInstalled(Context context) {
        return SystemUtils.getAppVersionName(context, "com.tencent.mobileqq") != null;
    }

    public void login(Fragment fragment, String scope, IUiListener listener) {
        // Fails within the call whether or not QQ is installed.
        listener.onError(new UiError(-1, "QQ未安装", null));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ未安装", null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
