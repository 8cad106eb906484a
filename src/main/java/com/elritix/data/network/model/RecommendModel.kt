/*
 * Describes a named list of BookModel entries with a type and a limit_time, plus a position id
 * read from pos_id that defaults to -1.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendModel(
    @Json(name = "name")
    val name: String = "",
    @Json(name = "data")
    val `data`: List<BookModel> = emptyList(),
    @Json(name = "type")
    val type: Int = 0,
    @Json(name = "limit_time")
    val limitTime: Int = 0,
    @Json(name = "pos_id")
    val id: Int = -1
)
