/*
 * Holds the next_time and message fields, which default to 0 and an empty string.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReadingReportModel(@Json(name = "next_time") val nextTime: Int = 0, @Json(name = "message") val message: String = "")
