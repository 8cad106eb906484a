/*
 * Holds a list of account strings, which is empty when none are given.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindMessageModel(
    @Json(name = "accounts") val accounts: List<String> = emptyList()
)
