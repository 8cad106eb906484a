/*
 * Converts between JSON objects with ten snake_case keys and ExchangeCashLogDetailModel instances
 * using Moshi's streaming reader and writer. fromJson matches each key by its index in options and
 * reads it through one of two shared delegate adapters. A key that never appears keeps the value
 * of a no-argument ExchangeCashLogDetailModel. toJson writes every property back under the same
 * keys in a fixed order, so output read back by fromJson gives equal property values. The adapter
 * keeps no per-call state, so one instance can serve many reads and writes.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExchangeCashLogDetailModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<ExchangeCashLogDetailModel>() {
    /**
     * The position of each name here is the number the when branches in fromJson match on, so
     * reordering or inserting a key means renumbering those branches; toJson repeats the same
     * spellings by hand.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "channel",
            "cash", "timeline", "complete_time", "status", "status_text", "type_text", "channel_text")
    /**
     * Shared by all seven integer properties; requested with no qualifier annotations.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")
    /**
     * Shared by the three text properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "statusText")

    /**
     * The next token must be an object. Keys may come in any order, and a repeated key keeps its
     * last value. An explicit JSON null for a known key throws JsonDataException naming the
     * property and the reader path instead of falling back to a default.
     */
    override fun fromJson(reader: JsonReader): ExchangeCashLogDetailModel? {
        reader.beginObject()
        // Each local stays null until its key is read, which is how the end of the method tells a
        // missing key from one that was present.
        var id: Int? = null
        var userId: Int? = null
        var channel: Int? = null
        var cash: Int? = null
        var timeline: Int? = null
        var completeTime: Int? = null
        var status: Int? = null
        var statusText: String? = null
        var typeText: String? = null
        var channelText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> userId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'userId' was null at ${reader.path}")
                2 -> channel = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'channel' was null at ${reader.path}")
                3 -> cash = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'cash' was null at ${reader.path}")
                4 -> timeline = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'timeline' was null at ${reader.path}")
                5 -> completeTime = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'completeTime' was null at ${reader.path}")
                6 -> status = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'status' was null at ${reader.path}")
                7 -> statusText = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'statusText' was null at ${reader.path}")
                8 -> typeText = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'typeText' was null at ${reader.path}")
                9 -> channelText = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'channelText' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returned -1 without consuming the name, so the name and then its
                    // whole value, nested arrays or objects included, are skipped to leave the
                    // reader at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so a caller reading an enclosing array or object continues
        // from the right token.
        reader.endObject()
        // A default instance is built on each call only to supply fallback values; for example
        // {"id": 5, "extra": true} yields id 5, skips extra, and takes the other nine values from
        // this instance.
        val model = ExchangeCashLogDetailModel()
        return ExchangeCashLogDetailModel(
                id = id ?: model.id,
                userId = userId ?: model.userId,
                channel = channel ?: model.channel,
                cash = cash ?: model.cash,
                timeline = timeline ?: model.timeline,
                completeTime = completeTime ?: model.completeTime,
                status = status ?: model.status,
                statusText = statusText ?: model.statusText,
                typeText = typeText ?: model.typeText,
                channelText = channelText ?: model.channelText
        )
    }

    /**
     * A null value throws rather than writing JSON null; callers that need null output wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ExchangeCashLogDetailModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is always written, in the same order as options, including values that
        // equal the defaults.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("channel")
        intAdapter.toJson(writer, value.channel)
        writer.name("cash")
        intAdapter.toJson(writer, value.cash)
        writer.name("timeline")
        intAdapter.toJson(writer, value.timeline)
        writer.name("complete_time")
        intAdapter.toJson(writer, value.completeTime)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("status_text")
        stringAdapter.toJson(writer, value.statusText)
        writer.name("type_text")
        stringAdapter.toJson(writer, value.typeText)
        writer.name("channel_text")
        stringAdapter.toJson(writer, value.channelText)
        writer.endObject()
    }

    /**
     * Only a label for when the adapter is printed; it plays no part in reading or writing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ExchangeCashLogDetailModel)"
    }
}
