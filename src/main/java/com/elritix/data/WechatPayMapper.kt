/*
 * Converts a WeChat pay response to WechatPayInfo, copying the seven payment fields into a detail;
 * a missing detail gives a null detail.
 */
package com.elritix.data

import com.elritix.data.network.model.WechatPayModel
import com.elritix.domain.model.WechatPayDetail
import com.elritix.domain.model.WechatPayInfo
import io.reactivex.functions.Function

internal object WechatPayMapper : Function<WechatPayModel, WechatPayInfo> {
    override fun apply(t: WechatPayModel): WechatPayInfo = WechatPayInfo(t.detail?.run {
        WechatPayDetail(appid, partnerid, prepayid, packageField, noncestr, timestamp, sign)
    })
}
