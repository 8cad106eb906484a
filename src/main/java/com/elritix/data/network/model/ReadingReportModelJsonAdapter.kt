/*
 * Reads and writes ReadingReportModel as a JSON object with the keys next_time and message.
 * fromJson keeps each key it finds and skips any other key. It takes absent keys from
 * ReadingReportModel(), and toJson always writes both keys.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReadingReportModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReadingReportModel>() {

    /**
     * Positions 0 and 1 here are the branch numbers that fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("next_time",
            "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet<Annotation>(), "nextTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet<Annotation>(), "message")

    override fun fromJson(reader: JsonReader): ReadingReportModel {
        reader.beginObject()
        var nextTime: Int? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key whose adapter result is null fails with a JsonDataException
                    // that names the field and the reader path.
                    nextTime = intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'nextTime' was null at ${reader.path}")
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'message' was null at ${reader.path}")
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val defaultModel = ReadingReportModel()
        // ReadingReportModel is a plain class with no copy, so the result is built through its
        // constructor. For {"message":"ok"} this gives nextTime 0 and message ok.
        return ReadingReportModel(nextTime ?: defaultModel.nextTime, message
                ?: defaultModel.message)
    }

    override fun toJson(writer: JsonWriter, value: ReadingReportModel?) {
        // A null input throws; wrap the adapter with nullSafe() to write null.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write " +
                "nullable values.")
        writer.beginObject()
        writer.name("next_time")
        intAdapter.toJson(writer, value.nextTime)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ReadingReportModel)"
}
