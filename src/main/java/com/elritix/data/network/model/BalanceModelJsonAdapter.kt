/*
 * Converts BalanceModel to and from a JSON object with six integer keys, using one Int adapter
 * from Moshi for every field. Reading stores each recognised key in a nullable local and skips any
 * other key. Keys that never appeared then take their values from a BalanceModel built with no
 * arguments. Writing emits all six keys in a fixed order, so the output holds every field even
 * when the input lacked some.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BalanceModelJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceModel>() {
    /**
     * selectName returns a name's position in this list, so the when branches 0 to 5 must stay in
     * the same order; for example "gold_total" gives 2 and fills goldTotal, and inserting a name
     * would shift every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin",
        "premium",
        "gold_total",
        "gold_remain",
        "cash_total",
        "cash_remain")
    /**
     * This single primitive Int adapter serves all six fields; the "coin" argument only names the
     * field for Moshi.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "coin")

    override fun fromJson(reader: JsonReader): BalanceModel {
        // Null here means the key was not seen, which is kept apart from an explicit JSON null,
        // since that case throws below.
        var coin: Int? = null
        var premium: Int? = null
        var goldTotal: Int? = null
        var goldRemain: Int? = null
        var cashTotal: Int? = null
        var cashRemain: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value throws JsonDataException instead of
                // falling back to the default; if a key repeats, the last value wins.
                0 -> coin = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'coin' was null at ${reader.path}")
                1 -> premium = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'premium' was null at ${reader.path}")
                2 -> goldTotal = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'goldTotal' was null at ${reader.path}")
                3 -> goldRemain = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'goldRemain' was null at ${reader.path}")
                4 -> cashTotal = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cashTotal' was null at ${reader.path}")
                5 -> cashRemain = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cashRemain' was null at ${reader.path}")
                -1 -> {
                    // A -1 from selectName does not consume the name, so both skipName and
                    // skipValue are needed to move past the unknown pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This instance is built only to supply defaults; for example, the input {"coin":5} yields
        // coin 5, with the other five fields taken from it.
        val result = BalanceModel()
        return BalanceModel(coin = coin ?: result.coin,
            premium = premium ?: result.premium,
            goldTotal = goldTotal ?: result.goldTotal,
            goldRemain = goldRemain ?: result.goldRemain,
            cashTotal = cashTotal ?: result.cashTotal,
            cashRemain = cashRemain ?: result.cashRemain)
    }

    override fun toJson(writer: JsonWriter, value: BalanceModel?) {
        if (value == null) {
            // Null is rejected here, and nullable values must go through a nullSafe() wrapper
            // instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        intAdapter.toJson(writer, value.coin)
        writer.name("premium")
        intAdapter.toJson(writer, value.premium)
        writer.name("gold_total")
        intAdapter.toJson(writer, value.goldTotal)
        writer.name("gold_remain")
        intAdapter.toJson(writer, value.goldRemain)
        writer.name("cash_total")
        intAdapter.toJson(writer, value.cashTotal)
        writer.name("cash_remain")
        intAdapter.toJson(writer, value.cashRemain)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BalanceModel)"
}
