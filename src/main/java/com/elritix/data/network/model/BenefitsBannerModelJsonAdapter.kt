/*
 * Converts BenefitsBannerModel to and from a two-key JSON object using one String adapter.
 * Recognised keys go into nullable locals and unknown keys are skipped. Missing keys fall back to
 * the empty-string defaults of a no-argument instance, and writing always outputs both keys.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BenefitsBannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitsBannerModel>() {
    /**
     * Index 0 is "url" and index 1 is "image", matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "image")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    override fun fromJson(reader: JsonReader): BenefitsBannerModel {
        var url: String? = null
        var image: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws instead of falling back to the default.
                0 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                1 -> image = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'image' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Used only for defaults; for example {"image":"a.png"} yields url "" and image "a.png".
        val result = BenefitsBannerModel()
        return BenefitsBannerModel(url = url ?: result.url, image = image ?: result.image)
    }

    override fun toJson(writer: JsonWriter, value: BenefitsBannerModel?) {
        // A null value is refused; a nullSafe() wrapper is required to write nulls.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BenefitsBannerModel)"
}
