/*
 * Reads and writes RankNameModel as JSON. fromJson matches the two keys by index, skips unknown
 * keys, and leaves absent ones at their empty-string defaults, while an explicit null throws
 * JsonDataException. toJson writes type, then name.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RankNameModelJsonAdapter(moshi: Moshi) : JsonAdapter<RankNameModel>() {
    /**
     * Positions 0 and 1 here are the branch numbers in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "name")

    /**
     * This one String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): RankNameModel {
        var type: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                -1 -> {
                    // For an unknown key, both the name and the value are skipped so the next key
                    // can be read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"type":"week"}, this yields type "week" and name "".
        val result = RankNameModel().let {
            RankNameModel(
                type = type ?: it.type,
                name = name ?: it.name
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: RankNameModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RankNameModel)"
}
