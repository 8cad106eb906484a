/*
 * Alias so code written against WechatPay uses the WechatPayInfo type.
 */
package com.elritix.domain.model

typealias WechatPay = WechatPayInfo
