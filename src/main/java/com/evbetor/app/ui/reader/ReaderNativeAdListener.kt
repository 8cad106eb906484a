/*
 * Reports native express ad events to analytics under an event id of "native_" plus the ad id,
 * labelled no_ad, clicked or exposure, as the banner listener does. The class is abstract, so it
 * is used through a subclass, which may override the empty callbacks such as onADLoaded to handle
 * loaded ad views.
 */
package com.evbetor.app.ui.reader

import android.content.Context
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent

abstract class ReaderNativeAdListener(private val context: Context, private val adId: String) : NativeExpressAD.NativeExpressADListener {
    override fun onNoAD(p0: AdError?) {
        MobclickAgent.onEvent(context, "native_" + adId, "no_ad")
    }

    override fun onADClicked(p0: NativeExpressADView?) {
        // Prints the clicked ad's bound title, or none when the view or its data is missing.
        println("ad click ${p0?.boundData?.title ?: "none"}")
        MobclickAgent.onEvent(context, "native_" + adId, "clicked")
    }

    override fun onADCloseOverlay(p0: NativeExpressADView?) {

    }

    override fun onADClosed(p0: NativeExpressADView?) {

    }

    override fun onADExposure(p0: NativeExpressADView?) {
        MobclickAgent.onEvent(context, "native_" + adId, "exposure")
    }

    override fun onADLeftApplication(p0: NativeExpressADView?) {

    }

    override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {

    }

    override fun onADOpenOverlay(p0: NativeExpressADView?) {

    }

    override fun onRenderSuccess(p0: NativeExpressADView?) {

    }

    override fun onRenderFail(p0: NativeExpressADView?) {

    }
}
