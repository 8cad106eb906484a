/*
 * Mutable holder for a single pay detail that may be null.
 */
package com.elritix.domain.model

class WechatPayInfo(
        var wechatPayDetail: WechatPayDetail?
)
