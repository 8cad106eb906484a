/*
 * Maps CheckInModel to and from a three-key JSON object using Moshi streaming. fromJson collects
 * premium, lottery_list and double into nullable locals and skips any other key. It then
 * substitutes the model's defaults of 0, an empty IntArray and false for keys it never saw. toJson
 * writes all three keys every time.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckInModelJsonAdapter(moshi: Moshi) : JsonAdapter<CheckInModel>() {
    /**
     * selectName returns 0 for premium, 1 for lottery_list and 2 for double, which are the indexes
     * the when branches use.
     */
    private val options = JsonReader.Options.of("premium", "lottery_list", "double")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "premium")
    /**
     * Parsing of the lottery_list elements is delegated to whatever IntArray adapter Moshi
     * supplies.
     */
    private val intArrayAdapter = moshi.adapter<IntArray>(IntArray::class.java, emptySet(), "list")
    private val booleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "double")

    override fun fromJson(reader: JsonReader): CheckInModel {
        reader.beginObject()

        var premium: Int? = null
        var list: IntArray? = null
        var double: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'premium' was null at ${reader.path}")
                    premium = value
                }
                1 -> {
                    // A JSON null list throws instead of becoming an empty array. Only a missing
                    // key gets the default.
                    val value = intArrayAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'list' was null at ${reader.path}")
                    list = value
                }
                2 -> {
                    val value = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'double' was null at ${reader.path}")
                    double = value
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the value left after skipName, including a nested array
                    // or object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"double": true} yields premium 0, an empty list and double true.
        val defaultImpl = CheckInModel()
        return CheckInModel(
            premium = premium ?: defaultImpl.premium,
            list = list ?: defaultImpl.list,
            double = double ?: defaultImpl.double
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckInModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("premium")
        intAdapter.toJson(writer, value.premium)
        writer.name("lottery_list")
        intArrayAdapter.toJson(writer, value.list)
        writer.name("double")
        booleanAdapter.toJson(writer, value.double)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckInModel)"
    }
}
