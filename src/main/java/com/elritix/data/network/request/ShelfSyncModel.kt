/*
 * Serialized under the keys save, del and hidden: two nullable int arrays defaulting to null, plus
 * an int defaulting to 0.
 */
package com.elritix.data.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShelfSyncModel(
    @Json(name = "save")
    val save: IntArray? = null,
    @Json(name = "del")
    val del: IntArray? = null,
    @Json(name = "hidden")
    val hidden: Int = 0
)
