/*
 * Converts between a JSON object and a BenefitsModel using Moshi. It delegates the list to a
 * list-of-BenefitsListModel adapter and the banner to a BenefitsBannerModel adapter. Keys not read
 * fall back to a default-constructed BenefitsModel.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BenefitsModelJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitsModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("welfare_list", "banner")

    /**
     * A parameterized List type is built here, so each element goes through whatever adapter Moshi
     * resolves for BenefitsListModel.
     */
    private val listOfBenefitsListModelAdapter: JsonAdapter<List<BenefitsListModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BenefitsListModel::class.java
            ), emptySet(), "welfareList"
        )

    private val nullableBenefitsBannerModelAdapter: JsonAdapter<BenefitsBannerModel?> =
        moshi.adapter(
            BenefitsBannerModel::class.java,
            emptySet(), "banner"
        )

    override fun fromJson(reader: JsonReader): BenefitsModel {
        reader.beginObject()
        var welfareList: List<BenefitsListModel>? = null
        var banner: BenefitsBannerModel? = null
        // This flag records whether the banner key was present at all. With it, an explicit
        // "banner":null yields null, and only a missing key falls back to defaults.banner.
        var bannerSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike banner, a welfare_list given as JSON null throws JsonDataException rather
                // than becoming an empty list.
                0 -> welfareList = listOfBenefitsListModelAdapter.fromJson(reader)
                    ?: throw JsonDataException(
                        "Non-null value 'welfareList' was null at ${reader.path}"
                    )

                1 -> {
                    banner = nullableBenefitsBannerModelAdapter.fromJson(reader)
                    bannerSet = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val defaults = BenefitsModel()
        return BenefitsModel(
            welfareList = welfareList ?: defaults.welfareList,
            banner = if (bannerSet) banner else defaults.banner
        )
    }

    override fun toJson(writer: JsonWriter, model: BenefitsModel?) {
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("welfare_list")
        listOfBenefitsListModelAdapter.toJson(writer, model.welfareList)
        writer.name("banner")
        // The banner key is written even when banner is null.
        nullableBenefitsBannerModelAdapter.toJson(writer, model.banner)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BenefitsModel)"
}
