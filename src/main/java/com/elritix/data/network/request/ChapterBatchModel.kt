/*
 * Request body naming one book and some of its chapters, with an optional spread_shield flag that
 * defaults to null.
 */
package com.elritix.data.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChapterBatchModel(
    @Json(name = "book_id") val bookId: Int,
    @Json(name = "chapter_id") val chapterIds: IntArray,
    @Json(name = "spread_shield") val shield: Boolean? = null,
)
