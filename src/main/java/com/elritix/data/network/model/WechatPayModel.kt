/*
 * Wraps the optional payment details found under the JSON key payload.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WechatPayModel(
    @Json(name = "payload") val detail: WechatPaylDetailModel? = null
)
