/*
 * Converts between JSON objects and WechatPaylDetailModel with Moshi, reading and writing seven
 * string fields. The options table and fromJson share one index order, so each index that
 * selectName returns picks exactly one field. fromJson collects values into nullable locals, then
 * fills any field whose key was absent from a default-constructed model. toJson writes all seven
 * keys back in that same order, so the JSON key "package" round-trips to the packageField
 * property.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WechatPaylDetailModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WechatPaylDetailModel>() {
    /**
     * Index positions here must stay in step with the when branches in fromJson: inserting or
     * reordering a name shifts every later branch onto the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appid",
            "partnerid",
            "prepayid", "package",
            "noncestr", "timestamp", "sign")

    /**
     * One String adapter is reused for all seven fields, in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "appid")

    override fun fromJson(reader: JsonReader): WechatPaylDetailModel {
        // A null local means the key never appeared, because an explicit JSON null never lands
        // here: each branch throws JsonDataException instead. A repeated key simply overwrites the
        // earlier value.
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var packageName: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1; for example {"appid":"a","x":1} sets appid to "a", skips x,
            // and leaves the other six fields to the defaults below.
            when (reader.selectName(options)) {
                0 -> appid = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'appid' was null at ${reader.path}")
                1 -> partnerid = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'partnerid' was null at ${reader.path}")
                2 -> prepayid = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'prepayid' was null at ${reader.path}")
                3 -> packageName = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'packageField' was null at ${reader.path}")
                4 -> noncestr = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'noncestr' was null at ${reader.path}")
                5 -> timestamp = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'timestamp' was null at ${reader.path}")
                6 -> sign = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'sign' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This default instance supplies the value of each field whose key was missing.
        val obj = WechatPaylDetailModel()
        return WechatPaylDetailModel(
                appid = appid ?: obj.appid,
                partnerid = partnerid ?: obj.partnerid,
                prepayid = prepayid ?: obj.prepayid,
                packageField = packageName ?: obj.packageField,
                noncestr = noncestr ?: obj.noncestr,
                timestamp = timestamp ?: obj.timestamp,
                sign = sign ?: obj.sign
        )
    }

    override fun toJson(writer: JsonWriter, value: WechatPaylDetailModel?) {
        // This adapter rejects a null model outright; callers that need null must wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appid")
        stringAdapter.toJson(writer, value.appid)
        writer.name("partnerid")
        stringAdapter.toJson(writer, value.partnerid)
        writer.name("prepayid")
        stringAdapter.toJson(writer, value.prepayid)
        writer.name("package")
        stringAdapter.toJson(writer, value.packageField)
        writer.name("noncestr")
        stringAdapter.toJson(writer, value.noncestr)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("sign")
        stringAdapter.toJson(writer, value.sign)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WechatPaylDetailModel)"
}
