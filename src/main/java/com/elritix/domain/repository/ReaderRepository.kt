package com.elritix.domain.repository

import com.elritix.domain.model.WechatPayInfo

import io.reactivex.Single

/**
 * Payment orders, both requested with the fee to pay.
 */
interface ReaderRepository {
    fun requestAlipayOrder(fee: Int): Single<String>

    /**
     * The order is returned as a WechatPayInfo.
     */
    fun requestWechatPayOrder(fee: Int): Single<WechatPayInfo>
}
