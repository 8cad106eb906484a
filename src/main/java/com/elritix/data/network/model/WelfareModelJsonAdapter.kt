/*
 * Converts between JSON objects and WelfareModel with Moshi, covering two Int fields, six String
 * fields and one Boolean. fromJson matches each key against the options table by index and stores
 * the value in a nullable local. After the object closes, it fills every absent field from a
 * default WelfareModel. toJson always writes all nine keys, using the snake_case names for
 * startTime, endTime and freshMan, so its output reads back through fromJson to an equal model.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WelfareModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WelfareModel>() {
    /**
     * The order here defines the indices 0 to 8 used by the when in fromJson; both must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title",
            "icon",
            "url", "desc",
            "image",
            "start_time",
            "end_time",
            "fresh_man")

    /**
     * Shared by id and icon; the adapters are fetched once at construction and reused for every
     * call.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * Looked up with the primitive boolean type, matching the non-null freshMan property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "freshMan")

    override fun fromJson(reader: JsonReader): WelfareModel {
        // Nulls here mark keys not seen yet. A JSON null for any known key throws
        // JsonDataException in its branch rather than falling back to the default.
        var id: Int? = null
        var title: String? = null
        var icon: Int? = null
        var url: String? = null
        var desc: String? = null
        var image: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var freshMan: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example {"id":7,"fresh_man":true,"extra":[1]} sets id to 7 and freshMan to true,
            // skips extra through the -1 branch, and gives the other seven fields 0 or an empty
            // string.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                2 -> icon = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'icon' was null at ${reader.path}")
                3 -> url = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                4 -> desc = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                5 -> image = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'image' was null at ${reader.path}")
                6 -> startTime = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'startTime' was null at ${reader.path}")
                7 -> endTime = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'endTime' was null at ${reader.path}")
                8 -> freshMan = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'freshMan' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so the reader leaves the object fully consumed before the
        // model is built.
        reader.endObject()
        val obj = WelfareModel()
        return WelfareModel(
                id = id ?: obj.id,
                title = title ?: obj.title,
                icon = icon ?: obj.icon,
                url = url ?: obj.url,
                desc = desc ?: obj.desc,
                image = image ?: obj.image,
                startTime = startTime ?: obj.startTime,
                endTime = endTime ?: obj.endTime,
                freshMan = freshMan ?: obj.freshMan
        )
    }

    override fun toJson(writer: JsonWriter, value: WelfareModel?) {
        // A null model is refused; wrap the adapter with nullSafe() to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("icon")
        intAdapter.toJson(writer, value.icon)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("start_time")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        stringAdapter.toJson(writer, value.endTime)
        writer.name("fresh_man")
        booleanAdapter.toJson(writer, value.freshMan)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WelfareModel)"
}
