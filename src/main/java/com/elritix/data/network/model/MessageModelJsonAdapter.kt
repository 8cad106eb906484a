/*
 * Streams MessageModel to and from a JSON object with keys code and desc. fromJson fills only the
 * keys it meets, throws on explicit nulls, skips others, and then fills gaps from a default
 * instance; toJson always writes code before desc.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessageModelJsonAdapter(moshi: Moshi) : JsonAdapter<MessageModel>() {

    /**
     * Index 0 is code and index 1 is desc, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "desc")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "desc")

    override fun toString(): String {
        return "GeneratedJsonAdapter(MessageModel)"
    }

    override fun fromJson(reader: JsonReader): MessageModel {
        reader.beginObject()
        var code: Int? = null
        var desc: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Keys may arrive in any order; each branch only records its value until the loop
                // ends.
                0 -> code =
                    intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'code' was null at " + reader.path)
                1 -> desc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'desc' was null at " + reader.path
                )
                -1 -> {
                    // Unmatched keys are left unread by selectName, so both the name and its value
                    // must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // E.g. {"desc":"ok"} produces code 0 and desc "ok".
        val default = MessageModel()
        return MessageModel(
            code = code ?: default.code,
            desc = desc ?: default.desc
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.endObject()
    }
}
