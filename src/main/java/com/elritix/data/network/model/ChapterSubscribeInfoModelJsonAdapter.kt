/*
 * Reads and writes ChapterSubscribeInfoModel as a JSON object with five snake_case keys through
 * Moshi's streaming reader and writer. fromJson gathers the known keys into nullable locals and
 * skips unknown ones. It then fills absent keys from the model's declared defaults of 0 and empty
 * strings. toJson always emits all five keys in the options order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChapterSubscribeInfoModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChapterSubscribeInfoModel>() {
    /**
     * Each key's position is the index selectName returns, so chapter_id is 0 and cost_type is 4,
     * matching the when branches.
     */
    private val options = JsonReader.Options.of(
        "chapter_id",
        "chapter_title", "chapter_price", "chapter_content", "cost_type"
    )

    /**
     * The Int adapter serves id, price and type, while the String adapter below serves title and
     * content.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType,
        emptySet(), "id"
    )
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ChapterSubscribeInfoModel {
        reader.beginObject()

        // Null here marks an absent key, and a key seen twice keeps its last value.
        var id: Int? = null
        var title: String? = null
        var price: Int? = null
        var content: String? = null
        var type: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails with the property name and path instead of using
                    // the default. So {"chapter_price": null} fails, while omitting chapter_price
                    // yields 0.
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                    id = value
                }
                1 -> {
                    val value = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                    title = value
                }
                2 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'price' was null at ${reader.path}")
                    price = value
                }
                3 -> {
                    val value = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                    content = value
                }
                4 -> {
                    val value = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                    type = value
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the value after skipName leaves the reader positioned at the next
                    // name or at the closing brace.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"chapter_id": 3, "cost_type": 1} yields id 3 and type 1, with title, price
        // and content taken from this default instance as an empty string, 0 and an empty string.
        val defaultImpl = ChapterSubscribeInfoModel()
        return ChapterSubscribeInfoModel(
            id = id ?: defaultImpl.id,
            title = title ?: defaultImpl.title,
            price = price ?: defaultImpl.price,
            content = content ?: defaultImpl.content,
            type = type ?: defaultImpl.type
        )
    }

    override fun toJson(writer: JsonWriter, value: ChapterSubscribeInfoModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written, defaults included, so the output parses back to the same
        // field values.
        writer.beginObject()
        writer.name("chapter_id")
        intAdapter.toJson(writer, value.id)
        writer.name("chapter_title")
        stringAdapter.toJson(writer, value.title)
        writer.name("chapter_price")
        intAdapter.toJson(writer, value.price)
        writer.name("chapter_content")
        stringAdapter.toJson(writer, value.content)
        writer.name("cost_type")
        intAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChapterSubscribeInfoModel)"
    }
}
