/*
 * Reads and writes WechatPayModel, whose only key is payload, handing the nested object to the
 * adapter Moshi supplies for WechatPaylDetailModel.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WechatPayModelJsonAdapter(moshi: Moshi) : JsonAdapter<WechatPayModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payload")

    private val nullableWechatPaylDetailModelAdapter: JsonAdapter<WechatPaylDetailModel?> =
        moshi.adapter(
            WechatPaylDetailModel::class.java,
            emptySet(),
            "detail"
        )

    override fun fromJson(reader: JsonReader): WechatPayModel {
        reader.beginObject()
        // detailSet separates an explicit "payload": null, which is kept as null, from a missing
        // key, which takes the default; unlike the other adapters here, a null value does not
        // throw.
        var detailSet = false
        var detail: WechatPaylDetailModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    detail = nullableWechatPaylDetailModelAdapter.fromJson(reader)
                    detailSet = true
                }
                -1 -> {
                    // Any key besides payload is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val preValue = WechatPayModel()
        return WechatPayModel(if (detailSet) detail else preValue.detail)
    }

    override fun toJson(writer: JsonWriter, value: WechatPayModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The payload name is always written, whether or not detail is null.
        writer.name("payload")
        nullableWechatPaylDetailModelAdapter.toJson(writer, value.detail)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WechatPayModel)"
}
