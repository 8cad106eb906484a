/*
 * Converts a RewardDetailModel to and from a JSON object with snake_case keys, using Moshi's
 * built-in Int and String adapters for each field. fromJson accepts keys in any order and skips
 * unknown ones. It rejects explicit nulls and takes each absent key from a no-argument
 * RewardDetailModel. toJson writes all six keys in one fixed order. The options table and the when
 * branches in fromJson share index positions, so they must change together.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RewardDetailModelJsonAdapter(moshi: Moshi) : JsonAdapter<RewardDetailModel>() {

    /**
     * The position of each name is what selectName returns: "id" is 0 and "book_name" is 5.
     * Reordering this list means reordering the when branches as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "cost_time", "cost_coin", "cost_premium", "book_id", "book_name")

    /**
     * This one adapter reads and writes all five integer fields, not only id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "bookName")

    override fun fromJson(reader: JsonReader): RewardDetailModel {
        reader.beginObject()

        // Each local stays null until its key is read, which is how the fallback step tells a
        // missing key from a present one.
        var costTime: Int? = null
        var id: Int? = null
        var costCoin: Int? = null
        var costPremium: Int? = null
        var bookId: Int? = null
        var bookName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws instead of falling back. For example, {"id":null} fails
                // and reports the reader's path, while {} gives the default id.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")

                1 -> costTime = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'costTime' was null at ${reader.path}")

                2 -> costCoin = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'costCoin' was null at ${reader.path}")

                3 -> costPremium = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'costPremium' was null at ${reader.path}")

                4 -> bookId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'bookId' was null at ${reader.path}")

                5 -> bookName = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'bookName' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the next selectName starts on a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys take whatever the model's own constructor defaults are. A key repeated in
        // the input keeps the last value read.
        val default = RewardDetailModel()
        return RewardDetailModel(
                id ?: default.id, costTime ?: default.costTime, costCoin ?: default.costCoin,
                costPremium ?: default.costPremium, bookId ?: default.bookId,
                bookName ?: default.bookName)
    }

    /**
     * A null model throws instead of writing JSON null, and every field is written even when it
     * equals its default.
     */
    override fun toJson(writer: JsonWriter, value: RewardDetailModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("cost_time")
        intAdapter.toJson(writer, value.costTime)

        writer.name("cost_coin")
        intAdapter.toJson(writer, value.costCoin)

        writer.name("cost_premium")
        intAdapter.toJson(writer, value.costPremium)

        writer.name("book_id")
        intAdapter.toJson(writer, value.bookId)

        writer.name("book_name")
        stringAdapter.toJson(writer, value.bookName)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RewardDetailModel)"
    }
}
