/*
 * Holds a ranking's type and name read from JSON, each defaulting to an empty string.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RankNameModel(
    @Json(name = "type")
    val type: String = "",
    @Json(name = "name")
    val name: String = ""
)
