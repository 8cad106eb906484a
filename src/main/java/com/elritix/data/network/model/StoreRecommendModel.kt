/*
 * Holds one recommendation block from the network: a name with its books and topics, plus integer
 * type, limit_time and pos_id values, each defaulting when absent.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreRecommendModel(
    @Json(name = "name") val name: String = "",
    @Json(name = "books") val books: List<BookModel> = emptyList(),
    @Json(name = "topics") val topics: List<TopicModel> = emptyList(),
    @Json(name = "type") val type: Int = 0,
    @Json(name = "limit_time") val limitTime: Int = 0,
    @Json(name = "pos_id") val id: Int = -1
)
