/*
 * Converts RecommendModel to and from a JSON object, mapping pos_id to the id property and reading
 * data as a list of BookModel. fromJson gathers each known key into a nullable local and skips
 * unknown keys. It then fills absent keys from RecommendModel() using copy. toJson writes all five
 * keys in a fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecommendModelJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendModel>() {

    /**
     * selectName returns these positions, so the order must match the when branches 0 to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "data", "type", "limit_time", "pos_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * The list type is built with Types.newParameterizedType because a List<BookModel> class
     * literal would lose its element type at runtime.
     */
    private val listOfBookModelAdapter: JsonAdapter<List<BookModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BookModel::class.java),
                    emptySet(), "data")

    /**
     * This single int adapter reads type, limitTime and id alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "type")

    override fun fromJson(reader: JsonReader): RecommendModel {
        reader.beginObject()
        var name: String? = null
        var data: List<BookModel>? = null
        var type: Int? = null
        var limitTime: Int? = null
        var id: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'name' was null at ${reader.path}")
                // A null value for data throws instead of becoming an empty list; only a missing
                // key yields emptyList().
                1 -> data = listOfBookModelAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'data' was null at ${reader.path}")
                2 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'type' was null at ${reader.path}")
                3 -> limitTime = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'limitTime' was null at ${reader.path}")
                4 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                -1 -> {
                    // For an unknown key, both its name and its value are skipped so the loop can
                    // go on at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"name":"Hot","type":2} gets an empty data list, limitTime 0 and id -1 from
        // these defaults.
        val defaultModel = RecommendModel()
        return defaultModel.copy(
                name = name ?: defaultModel.name,
                data = data ?: defaultModel.data,
                type = type ?: defaultModel.type,
                limitTime = limitTime ?: defaultModel.limitTime,
                id = id ?: defaultModel.id
        )
    }

    override fun toJson(writer: JsonWriter, value: RecommendModel?) {
        // Writing a null model throws; nullSafe() is needed to emit JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("data")
        listOfBookModelAdapter.toJson(writer, value.data)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("limit_time")
        intAdapter.toJson(writer, value.limitTime)
        writer.name("pos_id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(RecommendModel)"
}
