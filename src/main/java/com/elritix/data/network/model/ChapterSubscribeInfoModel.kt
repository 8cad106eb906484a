/*
 * Holds one chapter's id, title, price, content and cost type, each defaulting to 0 or an empty
 * string when not supplied.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChapterSubscribeInfoModel(
    @Json(name = "chapter_id")
    val id: Int = 0,
    @Json(name = "chapter_title")
    val title: String = "",
    @Json(name = "chapter_price")
    val price: Int = 0,
    @Json(name = "chapter_content")
    val content: String = "",
    @Json(name = "cost_type")
    val type: Int = 0
)
