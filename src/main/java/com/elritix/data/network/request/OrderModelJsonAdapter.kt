/*
 * Converts OrderModel to and from a JSON object with the integer keys fee and type. fromJson scans
 * the object once and matches each key by its index in options. It skips unknown keys and throws
 * JsonDataException when either known key holds a null. A key that is absent takes its value from
 * a default-constructed OrderModel. toJson writes both keys in a fixed order and throws on a null
 * model, so a caller that needs nulls must wrap the adapter with nullSafe().
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderModel>() {
    /**
     * The index of each name here is the case number in the when of fromJson: 0 is fee, 1 is type,
     * and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fee", "type")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "fee")

    override fun fromJson(reader: JsonReader): OrderModel {
        reader.beginObject()
        var fee: Int? = null
        var type: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fee = intAdapter.fromJson(reader).apply {
                    if (this == null) {
                        throw JsonDataException("Non-null value 'fee' was null at ${reader.path}")
                    }
                }
                1 -> type = intAdapter.fromJson(reader).apply {
                    if (this == null) {
                        throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The no-argument OrderModel supplies the value of each key missing from the input; for
        // example, {"type":2} keeps type 2 and takes fee from this instance.
        val instance = OrderModel()
        return OrderModel(
            fee = fee ?: instance.fee,
            type = type ?: instance.type
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fee")
        intAdapter.toJson(writer, value.fee)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderModel)"
}
