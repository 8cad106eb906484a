/*
 * Reads and writes WalletDetailsModel as a JSON object with eight snake_case keys. fromJson
 * matches each key against the options table, parses it with a shared Int or String adapter into a
 * nullable local and skips unknown keys, then merges the locals with a default instance so missing
 * keys fall back to 0 or an empty string. toJson always writes all eight keys in table order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WalletDetailsModelJsonAdapter(moshi: Moshi) : JsonAdapter<WalletDetailsModel>() {
    /**
     * Indices 0 to 7 here must line up with the when branches in fromJson; toJson reuses the same
     * key strings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "user_id",
        "target_id",
        "gold_num",
        "cash_num",
        "timeline",
        "client_time",
        "title"
    )

    /**
     * Shared by the five integer properties; stringAdapter likewise serves goldNum, cashNum and
     * title.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "goldNum"
    )

    override fun fromJson(reader: JsonReader): WalletDetailsModel {
        reader.beginObject()
        var id: Int? = null
        var userId: Int? = null
        var targetId: Int? = null
        var goldNum: String? = null
        var cashNum: String? = null
        var timeline: Int? = null
        var clientTime: Int? = null
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null ends in a JsonDataException for every key, so {"title":
                // null} fails whereas an object without title gives title "".
                0 -> id = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> userId = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                2 -> targetId = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'targetId' was null at ${reader.path}")
                3 -> goldNum = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'goldNum' was null at ${reader.path}")
                4 -> cashNum = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'cashNum' was null at ${reader.path}")
                5 -> timeline = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'timeline' was null at ${reader.path}")
                6 -> clientTime = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'clientTime' was null at ${reader.path}")
                7 -> title = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                -1 -> {
                    // Unknown keys, such as an added server field, are dropped without error: the
                    // unmatched name is skipped first, then its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Worked case: {"id": 3, "gold_num": "1.5"} gives id 3 and goldNum "1.5", while the other
        // Ints are 0 and cashNum and title are empty, taken from this instance.
        val preValue = WalletDetailsModel()
        return WalletDetailsModel(
            id ?: preValue.id,
            userId ?: preValue.userId,
            targetId ?: preValue.targetId,
            goldNum ?: preValue.goldNum,
            cashNum ?: preValue.cashNum,
            timeline ?: preValue.timeline,
            clientTime ?: preValue.clientTime,
            title ?: preValue.title
        )
    }

    /**
     * Output is always the full object, so default values such as timeline 0 are written rather
     * than left out.
     */
    override fun toJson(writer: JsonWriter, value: WalletDetailsModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("target_id")
        intAdapter.toJson(writer, value.targetId)
        writer.name("gold_num")
        stringAdapter.toJson(writer, value.goldNum)
        writer.name("cash_num")
        stringAdapter.toJson(writer, value.cashNum)
        writer.name("timeline")
        intAdapter.toJson(writer, value.timeline)
        writer.name("client_time")
        intAdapter.toJson(writer, value.clientTime)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WalletDetailsModel)"
}
