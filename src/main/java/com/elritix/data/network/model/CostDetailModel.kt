/*
 * Holds one chapter cost record mapped from snake_case JSON keys. Every property has a default, so
 * CostDetailModel() builds the all-default base that its adapter copies parsed values onto.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CostDetailModel(

    @Json(name = "book_id")
    val bookId: Int = 0,

    @Json(name = "chapter_id")
    val chapterId: Int = 0,

    @Json(name = "coin")
    val coin: Int = 0,

    @Json(name = "premium")
    val premium: Int = 0,

    @Json(name = "pretty_time")
    val prettyTime: String = "",

    @Json(name = "chapter_title")
    val chapterTitle: String = ""
)
