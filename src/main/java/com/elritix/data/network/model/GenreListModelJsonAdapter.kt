/*
 * Converts between GenreListModel and a JSON object with four keys, using Moshi's streaming reader
 * and writer. fromJson reads each known key through a string or int delegate and skips unknown
 * keys. Keys that never appear take GenreListModel's defaults, an empty string or 0. toJson writes
 * all four keys back in the same order, so values survive a round trip.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GenreListModelJsonAdapter(moshi: Moshi) : JsonAdapter<GenreListModel>() {
    /**
     * Index order fixes the when branch numbers in fromJson: name 0, target_class_id 1, class_type
     * 2, image_url 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "target_class_id",
            "class_type", "image_url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "targetClassId")

    /**
     * An explicit JSON null for any of the four keys throws JsonDataException with the reader path
     * rather than using a default. Only an absent key falls back, and a repeated key keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): GenreListModel? {
        reader.beginObject()
        var name: String? = null
        var targetClassId: Int? = null
        var classType: Int? = null
        var imageUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'name' was null at ${reader.path}")
                1 -> targetClassId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'targetClassId' was null at ${reader.path}")
                2 -> classType = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'classType' was null at ${reader.path}")
                3 -> imageUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'imageUrl' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value is skipped, nested content included, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Supplies fallbacks for absent keys: {"name": "Rock"} gives name "Rock", targetClassId 0,
        // classType 0 and imageUrl "".
        val model = GenreListModel()
        return GenreListModel(
                name = name ?: model.name,
                targetClassId = targetClassId ?: model.targetClassId,
                classType = classType ?: model.classType,
                imageUrl = imageUrl ?: model.imageUrl
        )
    }

    /**
     * A null value throws instead of writing JSON null unless the adapter is wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GenreListModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("target_class_id")
        intAdapter.toJson(writer, value.targetClassId)
        writer.name("class_type")
        intAdapter.toJson(writer, value.classType)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GenreListModel)"
    }
}
