/*
 * Describes one selected entry as read from JSON. Each property maps to a snake_case key through
 * @Json, and every property has a default, so a decoder can fill in keys that the payload leaves
 * out.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With this flag, Moshi looks up SelectedModelJsonAdapter by name for this class.
 */
@JsonClass(generateAdapter = true)
data class SelectedModel(
    @Json(name = "type") val type: String = "",
    @Json(name = "book_id") val bookId: String = "",
    @Json(name = "desc") val desc: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "section_type") val sectionType: Int = 1,
    @Json(name = "cover") val cover: String = "",
    @Json(name = "width") val width: Int = 1,
    @Json(name = "height") val height: Int = 1,
    @Json(name = "subclass_name") val subclassName: String = "",
    @Json(name = "ad_type") val adType: String = "",
    @Json(name = "ad_link") val adLink: String = "",
    @Json(name = "read_num") val readNum: Int = 1,
    @Json(name = "like") val like: Int = 29250,
    @Json(name = "book_cover") val bookCover: ImageModel? = null
)
