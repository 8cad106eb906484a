/*
 * Reads and writes CostDetailModel as a JSON object with six snake_case keys. fromJson walks the
 * object once, storing each recognized value in a nullable local and skipping anything else. It
 * then copies the found values onto CostDetailModel(), so absent keys keep their declared
 * defaults. toJson writes every key in the same fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CostDetailModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CostDetailModel>() {
    /**
     * Branch numbers in fromJson equal positions in this list; for example, pretty_time is index
     * 4, so changing the order means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("book_id", "chapter_id", "coin", "premium", "pretty_time", "chapter_title")
    /**
     * This Int adapter is shared by bookId, chapterId, coin and premium, and the string adapter by
     * prettyTime and chapterTitle.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bookId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "prettyTime")

    override fun fromJson(reader: JsonReader): CostDetailModel {
        reader.beginObject()
        var bookId: Int? = null
        var chapterId: Int? = null
        var coin: Int? = null
        var premium: Int? = null
        var prettyTime: String? = null
        var chapterTitle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value,
                    // possibly a nested object or array, are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is an error here, not a request for the default value.
                    bookId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bookId' was null at ${reader.getPath()}")
                }
                1 -> {
                    chapterId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'chapterId' was null at ${reader.getPath()}")
                }
                2 -> {
                    coin = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'coin' was null at ${reader.getPath()}")
                }
                3 -> {
                    premium = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'premium' was null at ${reader.getPath()}")
                }
                4 -> {
                    prettyTime = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'prettyTime' was null at ${reader.getPath()}")
                }
                5 -> {
                    chapterTitle = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'chapterTitle' was null at ${reader.getPath()}")
                }
            }
        }
        reader.endObject()
        // Example: {"book_id":7,"extra":[1]} gives bookId 7, ignores extra, and leaves chapterId,
        // coin and premium at 0.
        val result = CostDetailModel()
        return result.copy(
            bookId = bookId ?: result.bookId,
            chapterId = chapterId ?: result.chapterId,
            coin = coin ?: result.coin,
            premium = premium ?: result.premium,
            prettyTime = prettyTime ?: result.prettyTime,
            chapterTitle = chapterTitle ?: result.chapterTitle
        )
    }

    override fun toJson(writer: JsonWriter, model: CostDetailModel?) {
        // A null model throws NullPointerException. Wrapping this adapter with nullSafe() lets a
        // null be written as JSON null.
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("book_id")
        intAdapter.toJson(writer, model.bookId)
        writer.name("chapter_id")
        intAdapter.toJson(writer, model.chapterId)
        writer.name("coin")
        intAdapter.toJson(writer, model.coin)
        writer.name("premium")
        intAdapter.toJson(writer, model.premium)
        writer.name("pretty_time")
        stringAdapter.toJson(writer, model.prettyTime)
        writer.name("chapter_title")
        stringAdapter.toJson(writer, model.chapterTitle)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CostDetailModel)"
    }
}
