/*
 * Holds one premium record whose JSON keys, such as premium_end, map to shorter property names;
 * each property's default is used when its key is missing.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PremiumModel(
        @Json(name = "id")
        val id: Int = 0,
        @Json(name = "premium_coin")
        val coin: Int = 0,
        @Json(name = "premium_create")
        val createTime: Int = 0,
        @Json(name = "premium_end")
        val endTime: Int = 0,
        @Json(name = "type")
        val type: String = ""
)
