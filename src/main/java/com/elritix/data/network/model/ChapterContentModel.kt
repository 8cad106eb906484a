/*
 * Holds a chapter's id, note and text content, read from chapter_-prefixed JSON keys, each field
 * having a default.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChapterContentModel(
    @Json(name = "chapter_id")
    val id: Int = 0,

    @Json(name = "chapter_note")
    val note: String = "",

    @Json(name = "chapter_content")
    val content: String = ""
)
