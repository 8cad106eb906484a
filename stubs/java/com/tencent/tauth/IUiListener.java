// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), a hosted sign-in/share service:
// the result callbacks of a QQ login or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
