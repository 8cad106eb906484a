/*
 * Request body of a mobile number and password, each defaulting to an empty string when absent.
 */
package com.elritix.data.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AuthMobileModel(
    @Json(name = "mobile") val mobile: String = "",
    @Json(name = "password") val password: String = "",
)
