// Stand-in for GDT ads (com.qq.e), a hosted ad service: the splash ad callbacks.
// No splash ad is ever loaded here.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
