/*
 * WeChat Pay order fields as strings, serializable with Java object serialization.
 */
package com.elritix.domain.model

import java.io.Serializable

class WechatPayDetail(val appid: String, val partnerid: String, val prepayid: String, val packageField: String, val noncestr: String, val timestamp: String, val sign: String) : Serializable
