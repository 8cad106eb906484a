/*
 * A required mobile and password plus an optional smscode that defaults to null, read and written
 * through a Moshi-generated adapter.
 */
package com.elritix.data.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PasswordModel(
    @Json(name = "mobile")
    val mobile: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "smscode")
    val smsCode: String? = null
)
