// Stand-in for GDT ads (com.qq.e), a hosted ad service: the view of one native express ad.
// No ad is ever loaded here, so no view has bound data.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Nothing renders here, so neither onRenderSuccess nor onRenderFail ever follows.
     */
    public void render() {
    }

    public AdData getBoundData() {
        return null;
    }
}
