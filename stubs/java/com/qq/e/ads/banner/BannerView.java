// Stand-in for GDT ads (com.qq.e), a hosted ad service: a banner slot. No ad loads here: loadAD
// reports onNoAD to the listener.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;
import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears onNoAD before loadAD returns; the real SDK answers later, after its
     * network request.
     */
    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(new AdError());
        }
    }
}
