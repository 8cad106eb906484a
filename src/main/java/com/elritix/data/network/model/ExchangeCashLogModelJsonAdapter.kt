/*
 * Reads and writes ExchangeCashLogModel as a JSON object with ten snake_case keys, using Moshi's
 * streaming reader and writer. fromJson collects each recognised key into a nullable local. It
 * then fills any key that never appeared from a freshly built default instance, so missing keys
 * become 0 or an empty string. toJson emits all ten keys unconditionally through the same two
 * delegate adapters. Nothing is stored between calls apart from the options and the delegates.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExchangeCashLogModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<ExchangeCashLogModel>() {
    /**
     * The when in fromJson depends on these exact positions: "id" is 0 and "channel_text" is 9.
     * Adding a key means appending a branch with the next number and a matching write in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "channel",
            "cash", "timeline", "complete_time", "status", "status_text", "type_text", "channel_text")
    /**
     * One delegate handles all seven integer properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")
    /**
     * One delegate handles all three text properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "statusText")

    /**
     * Throws if the next token is not an object. A present but null value for a known key throws
     * JsonDataException with the path, for example "Non-null value 'cash' was null at $.cash". An
     * absent key instead falls back to the default.
     */
    override fun fromJson(reader: JsonReader): ExchangeCashLogModel? {
        reader.beginObject()
        // Null here means not yet seen; a key that appears twice overwrites its earlier value.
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
                    // Unknown keys are discarded with their full value, so new server fields do
                    // not break parsing.
                    reader.skipValue()
                }
            }
        }
        // Must follow the loop so the reader is positioned after this object for any caller
        // reading further.
        reader.endObject()
        // Created only to read the constructor defaults. For {"cash": 300, "status_text": "done"}
        // the result has cash 300 and statusText "done", while id, userId, channel, timeline,
        // completeTime and status are 0 and typeText and channelText are "".
        val model = ExchangeCashLogModel()
        return ExchangeCashLogModel(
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
     * A null value throws rather than writing JSON null; wrap the adapter with nullSafe() to allow
     * it.
     */
    override fun toJson(writer: JsonWriter, value: ExchangeCashLogModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes keys in the same order as options, and default values are written rather than
        // omitted.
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
     * Label used only when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ExchangeCashLogModel)"
    }
}
