/*
 * Converts chapter records between JSON objects and ChapterModel using Moshi's streaming reader
 * and writer. The options table maps the nine snake_case keys to indexes 0 to 8. The when branches
 * in fromJson and the writes in toJson both follow those indexes, so a key renamed in one place
 * must be changed in all three. fromJson gathers each key into a nullable local and fills any key
 * it never saw from a default ChapterModel. toJson writes every key unconditionally.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChapterModelJsonAdapter(moshi: Moshi) : JsonAdapter<ChapterModel>() {
    /**
     * Order matters here. selectName returns a key's position in this list, so chapter_id is 0 and
     * chapter_price is 8, matching the when branches below, and any key not listed yields -1.
     */
    private val options = JsonReader.Options.of(
        "chapter_id", "book_id", "chapter_title", "chapter_vip", "chapter_code",
        "chapter_sequence", "chapter_words", "chapter_pubtime", "chapter_price"
    )

    /**
     * This one Int adapter, labelled id, is shared by all eight integer fields, not only id.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType,
        emptySet(), "id"
    )
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ChapterModel {
        reader.beginObject()

        // Each local stays null until its key is read, so null after the loop means the key was
        // absent, and that chooses the default below. A key that appears twice overwrites its
        // earlier value, so the last one wins.
        var id: Int? = null
        var bookId: Int? = null
        var title: String? = null
        var vip: Int? = null
        var code: Int? = null
        var sequence: Int? = null
        var wordCount: Int? = null
        var pubTime: Int? = null
        var price: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a present key fails with the property name and reader path
                    // instead of falling back to the default. Only a key that is absent altogether
                    // gets the default.
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at " + reader.path)
                    id = value
                }
                1 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'bookId' was null at " + reader.path)
                    bookId = value
                }
                2 -> {
                    val value = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'title' was null at " + reader.path)
                    title = value
                }
                3 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'vip' was null at " + reader.path)
                    vip = value
                }
                4 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'code' was null at " + reader.path)
                    code = value
                }
                5 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'sequence' was null at " + reader.path)
                    sequence = value
                }
                6 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'wordCount' was null at " + reader.path)
                    wordCount = value
                }
                7 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'pubTime' was null at " + reader.path)
                    pubTime = value
                }
                8 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'price' was null at " + reader.path)
                    price = value
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName leaves the value unread, so skipValue must follow. Otherwise the
                    // next selectName would land on a value instead of a name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. Input that is not one complete JSON object makes beginObject
        // or endObject throw.
        reader.endObject()

        // A fresh ChapterModel supplies the values for absent keys. For example, {"chapter_id": 7,
        // "x": 1} gives id 7, skips x, and takes the other eight fields from this instance. It is
        // built on every call, even when all nine keys were present.
        val defaultImpl = ChapterModel()
        return ChapterModel(
            id = id ?: defaultImpl.id,
            bookId = bookId ?: defaultImpl.bookId,
            title = title ?: defaultImpl.title,
            vip = vip ?: defaultImpl.vip,
            code = code ?: defaultImpl.code,
            sequence = sequence ?: defaultImpl.sequence,
            wordCount = wordCount ?: defaultImpl.wordCount,
            pubTime = pubTime ?: defaultImpl.pubTime,
            price = price ?: defaultImpl.price
        )
    }

    override fun toJson(writer: JsonWriter, value: ChapterModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all nine keys in the options order, default values included, so this output reads
        // back through fromJson into the same field values.
        writer.beginObject()
        writer.name("chapter_id")
        intAdapter.toJson(writer, value.id)
        writer.name("book_id")
        intAdapter.toJson(writer, value.bookId)
        writer.name("chapter_title")
        stringAdapter.toJson(writer, value.title)
        writer.name("chapter_vip")
        intAdapter.toJson(writer, value.vip)
        writer.name("chapter_code")
        intAdapter.toJson(writer, value.code)
        writer.name("chapter_sequence")
        intAdapter.toJson(writer, value.sequence)
        writer.name("chapter_words")
        intAdapter.toJson(writer, value.wordCount)
        writer.name("chapter_pubtime")
        intAdapter.toJson(writer, value.pubTime)
        writer.name("chapter_price")
        intAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChapterModel)"
    }
}
