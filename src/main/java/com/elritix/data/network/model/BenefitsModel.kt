/*
 * Holds a benefits payload: welfare entries, defaulting to empty, plus an optional banner.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BenefitsModel(
    @Json(name = "welfare_list") val welfareList: List<BenefitsListModel> = emptyList(),
    @Json(name = "banner") val banner: BenefitsBannerModel? = null
)
