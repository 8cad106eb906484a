/*
 * Request body carrying a mobile number and SMS code, both required with no defaults.
 */
package com.elritix.data.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobileModel(
    @Json(name = "mobile") val mobile: String,
    @Json(name = "smscode") val smsCode: String,
)
