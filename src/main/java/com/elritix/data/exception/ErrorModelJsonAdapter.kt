/*
 * Reads and writes ErrorModel as a JSON object with "code" and "desc" keys, handing each value to
 * Moshi's Int and String adapters. fromJson collects whichever keys appear, skips unknown ones,
 * and then fills any gaps from ErrorModel's defaults. toJson always writes both keys.
 */
package com.elritix.data.exception

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorModelJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "desc")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "desc")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ErrorModel)"
    }

    override fun fromJson(reader: JsonReader): ErrorModel {
        var code: Int? = null
        var desc: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options (0 for code, 1 for desc) or -1 for any
            // other key. For -1 the name and value are both skipped so the reader stays aligned on
            // the next key.
            when (reader.selectName(options)) {
                0 -> {
                    val _value = intAdapter.fromJson(reader)
                    // An explicit JSON null is rejected with an error rather than treated like a
                    // missing key, which would have taken the default.
                    if (_value == null) {
                        throw JsonDataException("Non-null value 'code' was null at ${reader.path}")
                    }

                    code = _value
                }
                1 -> {
                    val _value = stringAdapter.fromJson(reader)
                    if (_value == null) {
                        throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                    }

                    desc = _value
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Keys that never appeared are still null and take ErrorModel's defaults; e.g.
        // {"desc":"x"} gives code -2 and desc "x".
        val defaultModel = ErrorModel()
        return defaultModel.copy(
            code = code ?: defaultModel.code,
            desc = desc ?: defaultModel.desc
        )
    }

    /**
     * Null is refused here, so callers needing nullable output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ErrorModel?) {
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
