/*
 * Converts ReadLogModel to and from a JSON object with the keys book_id, chapter_id,
 * chapter_title, position and readtime. fromJson stores each recognised key in a nullable local
 * and skips unknown keys. It then takes any key that never appeared from a no-argument
 * ReadLogModel, using copy. toJson writes all five keys in a fixed order from a non-null model.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReadLogModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReadLogModel>() {

    /**
     * selectName returns an index into this list, so this order must match the branches 0 to 4 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "book_id", "chapter_id", "chapter_title", "position",
        "readtime"
    )

    /**
     * This one int adapter reads all four int fields, not only bookId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet<Annotation>(),
        "bookId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(),
        "chapterTitle"
    )

    override fun fromJson(reader: JsonReader): ReadLogModel {
        reader.beginObject()

        // A local that is still null after the loop means the key was absent, because an adapter
        // result of null throws below.
        var bookId: Int? = null
        var chapterId: Int? = null
        var chapterTitle: String? = null
        var position: Int? = null
        var readTime: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bookId = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'bookId' was null at ${reader.path}")
                }
                1 -> {
                    chapterId = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'chapterId' was null at ${reader.path}")
                }
                2 -> {
                    chapterTitle = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'chapterTitle' was null at ${reader.path}")
                }
                3 -> {
                    position = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'position' was null at ${reader.path}")
                }
                4 -> {
                    readTime = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'readTime' was null at ${reader.path}")
                }
                -1 -> {
                    // selectName returned -1 for an unknown key, so its name and whole value are
                    // consumed to keep the reader in step. For example, {"book_id":5,"x":[1]}
                    // yields bookId 5 and ignores x.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys keep the values of ReadLogModel(), so that constructor must have defaults
        // for all five parameters.
        val defaultModel = ReadLogModel()
        return defaultModel.copy(
            bookId = bookId ?: defaultModel.bookId,
            chapterId = chapterId ?: defaultModel.chapterId,
            chapterTitle = chapterTitle ?: defaultModel.chapterTitle,
            position = position ?: defaultModel.position,
            readTime = readTime ?: defaultModel.readTime
        )
    }

    override fun toJson(writer: JsonWriter, value: ReadLogModel?) {
        // A null model throws instead of writing JSON null; callers who want null output wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("book_id")
        intAdapter.toJson(writer, value.bookId)
        writer.name("chapter_id")
        intAdapter.toJson(writer, value.chapterId)
        writer.name("chapter_title")
        stringAdapter.toJson(writer, value.chapterTitle)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("readtime")
        intAdapter.toJson(writer, value.readTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReadLogModel)"
}
