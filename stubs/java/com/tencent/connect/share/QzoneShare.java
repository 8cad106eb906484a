// Stand-in for the Tencent QQ open SDK (com.tencent.connect), a hosted sign-in/share service:
// sharing to Qzone, which needs the QQ app, so it reports an error to the listener.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QzoneShare {
    public QzoneShare(Context context, QQToken token) {
    }

    /**
     * The error comes within the call even when QQ is installed.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ未安装", null));
    }
}
