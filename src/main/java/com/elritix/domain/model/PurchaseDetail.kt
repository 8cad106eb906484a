/*
 * Seven-field purchase record defaulting to zero or empty strings, so it builds with no arguments.
 */
package com.elritix.domain.model

data class PurchaseDetail(
    val orderFee: Float = 0f,
    val orderCoin: Int = 0,
    val orderPremium: Int = 0,
    val orderModify: Int = 0,
    val productName: String = "",
    val channelName: String = "",
    val currencyCode: String = ""
)
