/*
 * Holds one book from a ranking list as Moshi reads it from JSON, mapping each snake_case key onto
 * a property.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a missing key yields 0, an empty string, status 1 or a null
 * cover.
 */
@JsonClass(generateAdapter = true)
data class RankBookModel(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "section_id")
    val sectionId: Int = 0,
    @Json(name = "book_name")
    val name: String = "",
    @Json(name = "book_words")
    val wordCount: Int = 0,
    @Json(name = "book_status")
    val bookStatus: Int = 1,
    @Json(name = "book_intro")
    val intro: String = "",
    @Json(name = "class_name")
    val category: String = "",
    @Json(name = "book_cover")
    val bookCover: ImageModel? = null
)
