/*
 * Holds one page of items of type T with a total count and a nullable next value defaulting to 0.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginationModel<out T>(
    @Json(name = "data")
    val data: List<T> = emptyList(),
    @Json(name = "total")
    val total: Int = 0,
    @Json(name = "next")
    val next: Int? = 0
)
