/*
 * Converts GenreModel to and from JSON with Moshi's streaming reader and writer. fromJson matches
 * keys through the options table, skips unknown keys and rejects explicit nulls, while keys that
 * never appear take the constructor defaults; toJson writes all four keys in a fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GenreModelJsonAdapter(moshi: Moshi) : JsonAdapter<GenreModel>() {

    /**
     * The order here fixes the indexes selectName returns: 0 name, 1 target_class_id, 2
     * class_type, 3 image_url.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "target_class_id", "class_type", "image_url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "classType")

    override fun toString(): String {
        return "GeneratedJsonAdapter(GenreModel)"
    }

    override fun fromJson(reader: JsonReader): GenreModel {
        reader.beginObject()
        var name: String? = null
        var targetClassId: String? = null
        var classType: Int? = null
        var imageUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null throws, unlike an absent key; a repeated key is
                // overwritten, so the last one wins.
                0 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'name' was null at " + reader.path
                )

                1 -> targetClassId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'targetClassId' was null at " + reader.path
                )

                2 -> classType = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'classType' was null at " + reader.path
                )

                3 -> imageUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'imageUrl' was null at " + reader.path
                )
                -1 -> {
                    // selectName returned -1 and left the unknown name unread, so both the name
                    // and its value must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unread keys take defaults, e.g. {"name":"Rock"} gives targetClassId "", classType 0 and
        // imageUrl "".
        val default = GenreModel()
        return GenreModel(
            name = name ?: default.name,
            targetClassId = targetClassId ?: default.targetClassId,
            classType = classType ?: default.classType,
            imageUrl = imageUrl ?: default.imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: GenreModel?) {
        // Null cannot be written directly; callers need the nullSafe wrapper to emit a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("target_class_id")
        stringAdapter.toJson(writer, value.targetClassId)
        writer.name("class_type")
        intAdapter.toJson(writer, value.classType)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }
}
