/*
 * Converts CloudShelfModel to and from JSON objects with Moshi streaming calls. fromJson walks the
 * object once, matching each key against a fixed name table and reading its value through a shared
 * Int or String adapter, then builds the model from what it found. toJson writes all six fields
 * back under the same keys. Both directions depend on the key order in options matching the
 * numbered branches in fromJson.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CloudShelfModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CloudShelfModel>() {

    /**
     * Each name's position here is its branch number in fromJson, so reordering a name without
     * updating the when cases stores values in the wrong property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "book_id", "fav_time", "book_name",
            "book_update", "last_chapter_id", "last_chapter_title"
        )

    /**
     * Built once from the Moshi instance and reused for all four integer fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(), "bookId"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "bookName"
        )

    override fun fromJson(reader: JsonReader): CloudShelfModel {
        reader.beginObject()

        var bookId: Int? = null
        var favTime: Int? = null
        var bookName: String? = null
        var bookUpdate: Int? = null
        var lastChapterId: Int? = null
        var lastChapterTitle: String? = null

        // A key seen twice overwrites the earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the adapter returns null for a key that is present, the whole parse fails. An
                // absent key instead falls back to the default later.
                0 -> bookId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'bookId' was null at ${reader.path}"
                )
                1 -> favTime = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'favTime' was null at ${reader.path}"
                )
                2 -> bookName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'bookName' was null at ${reader.path}"
                )
                3 -> bookUpdate = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'bookUpdate' was null at ${reader.path}"
                )
                4 -> lastChapterId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'lastChapterId' was null at ${reader.path}"
                )
                5 -> lastChapterTitle = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'lastChapterTitle' was null at ${reader.path}"
                )
            }
        }

        reader.endObject()
        // Keys that never appeared are still null here and take the model's defaults, so
        // {"book_id":5} yields favTime 0 and an empty bookName.
        return CloudShelfModel().copy(
            bookId = bookId ?: CloudShelfModel().bookId,
            favTime = favTime ?: CloudShelfModel().favTime,
            bookName = bookName ?: CloudShelfModel().bookName,
            bookUpdate = bookUpdate ?: CloudShelfModel().bookUpdate,
            lastChapterId = lastChapterId ?: CloudShelfModel().lastChapterId,
            lastChapterTitle = lastChapterTitle ?: CloudShelfModel().lastChapterTitle
        )
    }

    override fun toJson(writer: JsonWriter, model: CloudShelfModel?) {
        // Null input is rejected rather than written as JSON null.
        model ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("book_id")
        intAdapter.toJson(writer, model.bookId)
        writer.name("fav_time")
        intAdapter.toJson(writer, model.favTime)
        writer.name("book_name")
        stringAdapter.toJson(writer, model.bookName)
        writer.name("book_update")
        intAdapter.toJson(writer, model.bookUpdate)
        writer.name("last_chapter_id")
        intAdapter.toJson(writer, model.lastChapterId)
        writer.name("last_chapter_title")
        stringAdapter.toJson(writer, model.lastChapterTitle)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CloudShelfModel)"
}
