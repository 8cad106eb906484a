/*
 * Reports banner ad events to analytics under an event id of "banner_" plus the ad id, labelled
 * no_ad, exposure or clicked. The other callbacks do nothing.
 */
package com.evbetor.app.ui.reader

import android.content.Context
import com.qq.e.ads.banner.BannerADListener
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent

class ReaderBannerAdListener(private val context: Context, private val adId: String) : BannerADListener {
    /**
     * Called when no banner can be served; the error detail is not recorded.
     */
    override fun onNoAD(p0: AdError?) {
        MobclickAgent.onEvent(context, "banner_" + adId, "no_ad")
    }

    override fun onADReceiv() {

    }

    override fun onADExposure() {
        MobclickAgent.onEvent(context, "banner_" + adId, "exposure")
    }

    override fun onADClosed() {

    }

    override fun onADLeftApplication() {

    }

    override fun onADClicked() {
        MobclickAgent.onEvent(context, "banner_" + adId, "clicked")
    }

    override fun onADOpenOverlay() {

    }

    override fun onADCloseOverlay() {

    }
}
