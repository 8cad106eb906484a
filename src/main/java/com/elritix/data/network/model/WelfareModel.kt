/*
 * Data holder for a JSON object of nine fields whose snake_case keys are mapped to properties by
 * @Json; each property has a default, so a missing key yields 0, an empty string or false.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelfareModel(
        @Json(name = "id")
        val id: Int = 0,

        @Json(name = "title")
        val title: String = "",

        @Json(name = "icon")
        val icon: Int = 0,

        @Json(name = "url")
        val url: String = "",

        @Json(name = "desc")
        val desc: String = "",

        @Json(name = "image")
        val image: String = "",

        @Json(name = "start_time")
        val startTime: String = "",

        @Json(name = "end_time")
        val endTime: String = "",

        @Json(name = "fresh_man")
        val freshMan: Boolean = false
)
