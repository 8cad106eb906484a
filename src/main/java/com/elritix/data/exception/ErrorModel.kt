/*
 * Holds an error code and description read from JSON; each field falls back to its default when
 * the key is absent.
 */
package com.elritix.data.exception

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorModel(
    @Json(name = "code")
    val code: Int = -2,
    @Json(name = "desc")
    val desc: String = ""
)
