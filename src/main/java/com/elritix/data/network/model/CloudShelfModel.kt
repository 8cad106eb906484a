/*
 * Describes one bookshelf entry exchanged as JSON, mapping each snake_case key to a Kotlin
 * property.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults of 0 or an empty string fill any key the JSON omits.
 */
@JsonClass(generateAdapter = true)
data class CloudShelfModel(
    @Json(name = "book_id") val bookId: Int = 0,
    @Json(name = "fav_time") val favTime: Int = 0,
    @Json(name = "book_name") val bookName: String = "",
    @Json(name = "book_update") val bookUpdate: Int = 0,
    @Json(name = "last_chapter_id") val lastChapterId: Int = 0,
    @Json(name = "last_chapter_title") val lastChapterTitle: String = ""
)
