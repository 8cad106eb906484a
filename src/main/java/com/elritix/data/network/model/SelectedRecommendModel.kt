/*
 * Holds one section with an int type, a name, SelectedModel books and BookModel entries from the
 * recs key; missing lists stay empty.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SelectedRecommendModel(
    @Json(name = "type") val type: Int = 0,
    @Json(name = "name") val name: String = "",
    @Json(name = "books") val books: List<SelectedModel> = listOf(),
    @Json(name = "recs") val recommends: List<BookModel> = listOf()
)
