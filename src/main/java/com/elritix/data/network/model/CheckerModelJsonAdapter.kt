/*
 * Converts CheckerModel to and from a JSON object holding one exists boolean. Unknown keys are
 * skipped, but a missing exists key is an error because the model declares no default.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckerModelJsonAdapter(moshi: Moshi) : JsonAdapter<CheckerModel>() {
    private val options = JsonReader.Options.of("exists")
    private val booleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "exists")

    override fun fromJson(reader: JsonReader): CheckerModel {
        reader.beginObject()
        var exists: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'exists' was null at ${reader.path}")
                    exists = value
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no default to fall back on, an absent exists key throws JsonDataException, so {}
        // fails even though it is a valid object. The reported path is read after the closing
        // brace has been consumed.
        return CheckerModel(
            exists ?: throw JsonDataException("Required property 'exists' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckerModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // exists is always written, so this output is accepted by fromJson.
        writer.name("exists")
        booleanAdapter.toJson(writer, value.exists)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckerModel)"
    }
}
