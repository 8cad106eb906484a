/*
 * Holds the callback that CodeEditText uses to report each change to its text.
 */
package com.sellano.xssc.app.ui.widget;

public interface VerificationCodeListeners {

    /**
     * 验证码变化时的回调接口
     */
    interface OnVerificationCodeChangedListener {
        void onCodeChanged(CharSequence code);
    }

}
