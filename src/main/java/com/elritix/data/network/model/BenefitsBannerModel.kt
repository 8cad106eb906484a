/*
 * A banner with a link and an image, both empty strings when the JSON omits them.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BenefitsBannerModel(
    @Json(name = "url") val url: String = "",
    @Json(name = "image") val image: String = ""
)
