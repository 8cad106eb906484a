/*
 * Converts ChapterContentModel to and from a three-key JSON object. fromJson reads the keys in any
 * order into nullable locals and skips unknown ones. Any missing key is filled from a default
 * ChapterContentModel(). toJson always writes all three keys. One Int adapter and one String
 * adapter from the Moshi instance serve every field.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChapterContentModelJsonAdapter(moshi: Moshi) : JsonAdapter<ChapterContentModel>() {
    /**
     * Indexes 0, 1 and 2 must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "chapter_id", "chapter_note", "chapter_content"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "note")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChapterContentModel)"
    }

    /**
     * For example, {"chapter_content":"text","x":[1]} yields id 0, the default note and content
     * "text". A JSON null for any of the three keys raises JsonDataException with the reader path.
     * A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ChapterContentModel {
        var id: Int? = null
        var note: String? = null
        var content: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> note = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'note' was null at ${reader.path}")
                2 -> content = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                -1 -> {
                    // The name is skipped before the value so the whole unknown pair is consumed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val default = ChapterContentModel()
        // Calls the constructor directly rather than copy, so arguments must stay in its parameter
        // order: id, note, content.
        return ChapterContentModel(
            id ?: default.id,
            note ?: default.note,
            content ?: default.content
        )
    }

    /**
     * Null is refused with NullPointerException; all three keys are then written in options order.
     */
    override fun toJson(writer: JsonWriter, value: ChapterContentModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chapter_id")
        intAdapter.toJson(writer, value.id)
        writer.name("chapter_note")
        stringAdapter.toJson(writer, value.note)
        writer.name("chapter_content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
