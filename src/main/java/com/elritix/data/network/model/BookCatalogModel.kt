/*
 * Holds a page of chapters plus a total count, defaulting to empty and 0.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookCatalogModel(
    @Json(name = "data") val data: List<ChapterModel> = emptyList(),
    @Json(name = "total") val total: Int = 0
)
