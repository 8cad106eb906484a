/*
 * Converts RankBookModel to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key to an index in a fixed option list, parses the value with a shared Int, String
 * or nullable ImageModel adapter, and keeps it in a nullable local. After the object closes, any
 * local still unset takes its value from a default-constructed RankBookModel. toJson writes all
 * eight keys in one fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RankBookModelJsonAdapter(moshi: Moshi) : JsonAdapter<RankBookModel>() {
    /**
     * Each name's position here is the branch number in fromJson's when, so reordering this list
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "book_id", "section_id",
        "book_name", "book_words", "book_status", "book_intro", "class_name", "book_cover"
    )

    /**
     * A single Int adapter serves all four integer fields; the last argument names the property in
     * error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bookId")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * The cover is the only nullable field, so its adapter accepts JSON null where the others
     * throw.
     */
    private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
        moshi.adapter(ImageModel::class.java, emptySet(), "bookCover")

    override fun fromJson(reader: JsonReader): RankBookModel {
        var bookId: Int? = null
        var sectionId: Int? = null
        var name: String? = null
        var wordCount: Int? = null
        var bookStatus: Int? = null
        var intro: String? = null
        var category: String? = null
        var bookCover: ImageModel? = null
        // A null cover is a valid value, so this flag rather than a null check records whether the
        // book_cover key was present at all.
        var bookCoverSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of falling back to 0; only a missing
                // key gets the default.
                0 -> bookId = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'bookId' was null at ${reader.path}")
                1 -> sectionId = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'sectionId' was null at ${reader.path}")
                2 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'name' was null at ${reader.path}"
                )
                3 -> wordCount = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'wordCount' was null at ${reader.path}")
                4 -> bookStatus = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'bookStatus' was null at ${reader.path}")
                5 -> intro = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'intro' was null at ${reader.path}")
                6 -> category = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'category' was null at ${reader.path}")
                7 -> {
                    bookCover = nullableImageModelAdapter.fromJson(reader)
                    bookCoverSet = true
                }
                -1 -> {
                    // selectName returns -1 for keys not in options; both the name and its value
                    // must be skipped so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each Elvis picks the parsed value or the constructor default; for example, {"book_id":5}
        // yields bookId 5, bookStatus 1 and name "".
        val result = RankBookModel().let {
            RankBookModel(
                bookId = bookId ?: it.bookId,
                sectionId = sectionId ?: it.sectionId,
                name = name ?: it.name,
                wordCount = wordCount ?: it.wordCount,
                bookStatus = bookStatus ?: it.bookStatus,
                intro = intro ?: it.intro,
                category = category ?: it.category,
                bookCover = if (bookCoverSet) bookCover else it.bookCover
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: RankBookModel?) {
        // Only a non-null model can be written; nullable output needs the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, including the nullable cover.
        writer.beginObject()
        writer.name("book_id")
        intAdapter.toJson(writer, value.bookId)
        writer.name("section_id")
        intAdapter.toJson(writer, value.sectionId)
        writer.name("book_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("book_words")
        intAdapter.toJson(writer, value.wordCount)
        writer.name("book_status")
        intAdapter.toJson(writer, value.bookStatus)
        writer.name("book_intro")
        stringAdapter.toJson(writer, value.intro)
        writer.name("class_name")
        stringAdapter.toJson(writer, value.category)
        writer.name("book_cover")
        nullableImageModelAdapter.toJson(writer, value.bookCover)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RankBookModel)"
}
