/*
 * Reads and writes ImageModel with Moshi's streaming API, handling the single vert key. Unknown
 * keys are skipped, an explicit null for vert throws, and a missing vert leaves the default empty
 * string.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageModelJsonAdapter(moshi: Moshi) : JsonAdapter<ImageModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("vert")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "vert")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ImageModel)"
    }

    override fun fromJson(reader: JsonReader): ImageModel {
        reader.beginObject()
        var vert: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only index 0 exists, since the options table holds just vert; a repeated vert
                // keeps the last value read.
                0 -> vert = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'vert' was null at " + reader.path
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Builds a default instance and copies in the read value, so {} yields ImageModel(vert =
        // "").
        return ImageModel().copy(vert = vert ?: ImageModel().vert)
    }

    override fun toJson(writer: JsonWriter, value: ImageModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vert")
        stringAdapter.toJson(writer, value.vert)
        writer.endObject()
    }
}
