/*
 * Converts CostBookModel to and from a JSON object whose snake_case keys, such as cost_num and
 * whole_subscribe, map onto its Kotlin properties. Reading matches each key against a fixed list
 * of names and parses the value with one shared adapter per value type. Each value found is kept
 * in a nullable local, and the result is a default CostBookModel copied with those values. Writing
 * emits all nine keys in one fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CostBookModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CostBookModel>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson depend on it. Reordering this list without renumbering those branches would put
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "premium", "cost_num", "book_id", "book_name", "author_name", "book_cover", "whole_subscribe", "pretty_time")
    /**
     * One Int adapter serves all four integer fields, and the string and boolean adapters below
     * are likewise shared by every field of their type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "coin")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bookName")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "entireSubscription")

    override fun fromJson(reader: JsonReader): CostBookModel {
        reader.beginObject()
        var coin: Int? = null
        var premium: Int? = null
        var costNum: Int? = null
        var bookId: Int? = null
        var bookName: String? = null
        var authorName: String? = null
        var bookCover: String? = null
        var entireSubscription: Boolean? = null
        var prettyTime: String? = null
        // Keys may arrive in any order, and a repeated key simply overwrites the value read
        // earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // whole value, even a nested object or array, must be skipped to keep the
                    // reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a known key ends in JsonDataException instead of falling
                    // back to the default.
                    coin = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'coin' was null at ${reader.getPath()}")
                }
                1 -> {
                    premium = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'premium' was null at ${reader.getPath()}")
                }
                2 -> {
                    costNum = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'costNum' was null at ${reader.getPath()}")
                }
                3 -> {
                    bookId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bookId' was null at ${reader.getPath()}")
                }
                4 -> {
                    bookName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bookName' was null at ${reader.getPath()}")
                }
                5 -> {
                    authorName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'authorName' was null at ${reader.getPath()}")
                }
                6 -> {
                    bookCover = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bookCover' was null at ${reader.getPath()}")
                }
                7 -> {
                    // The JSON key whole_subscribe is stored in entireSubscription.
                    entireSubscription = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'entireSubscription' was null at ${reader.getPath()}")
                }
                8 -> {
                    prettyTime = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'prettyTime' was null at ${reader.getPath()}")
                }
            }
        }
        reader.endObject()
        // Any key absent from the input keeps the value CostBookModel() assigns. For example,
        // {"coin":5} yields coin 5 with every other field at its default.
        val result = CostBookModel()
        return result.copy(
            coin = coin ?: result.coin,
            premium = premium ?: result.premium,
            costNum = costNum ?: result.costNum,
            bookId = bookId ?: result.bookId,
            bookName = bookName ?: result.bookName,
            authorName = authorName ?: result.authorName,
            bookCover = bookCover ?: result.bookCover,
            entireSubscription = entireSubscription ?: result.entireSubscription,
            prettyTime = prettyTime ?: result.prettyTime
        )
    }

    override fun toJson(writer: JsonWriter, model: CostBookModel?) {
        // Only non-null models are accepted here, so callers that need null output must wrap this
        // adapter with nullSafe().
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are always written, even when a field still holds its default, so the
        // output never omits a property.
        writer.beginObject()
        writer.name("coin")
        intAdapter.toJson(writer, model.coin)
        writer.name("premium")
        intAdapter.toJson(writer, model.premium)
        writer.name("cost_num")
        intAdapter.toJson(writer, model.costNum)
        writer.name("book_id")
        intAdapter.toJson(writer, model.bookId)
        writer.name("book_name")
        stringAdapter.toJson(writer, model.bookName)
        writer.name("author_name")
        stringAdapter.toJson(writer, model.authorName)
        writer.name("book_cover")
        stringAdapter.toJson(writer, model.bookCover)
        writer.name("whole_subscribe")
        booleanAdapter.toJson(writer, model.entireSubscription)
        writer.name("pretty_time")
        stringAdapter.toJson(writer, model.prettyTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CostBookModel)"
    }
}
