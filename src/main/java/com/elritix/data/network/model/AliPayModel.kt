/*
 * Carries the JSON payload string as order; it is empty when the key is absent.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AliPayModel(@Json(name = "payload") val order: String = "")
