/*
 * Converts StoreRecommendModel to and from JSON with Moshi. fromJson walks the object's keys once
 * and matches each one against the options table by index. It hands each value to one of four
 * sub-adapters, which are obtained from the Moshi instance when the adapter is built, and it skips
 * unknown keys. A key missing from the input keeps the data class default, while a key present
 * with a null value throws. toJson always writes all six keys in a fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StoreRecommendModelJsonAdapter(moshi: Moshi) :
    com.squareup.moshi.JsonAdapter<StoreRecommendModel>() {

    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * "name" through 5 for "pos_id", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "books", "topics", "type", "limit_time", "pos_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "name"
    )

    private val listOfBookModelAdapter: JsonAdapter<List<BookModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BookModel::class.java), emptySet(), "books"
    )

    private val listOfTopicModelAdapter: JsonAdapter<List<TopicModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TopicModel::class.java), emptySet(), "topics"
    )

    /**
     * This single Int adapter is reused for type, limit_time and pos_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "type"
    )

    override fun fromJson(reader: JsonReader): StoreRecommendModel {
        // These nullable locals record which keys appeared. Null means the key was missing,
        // because a present null value throws below.
        var name: String? = null
        var books: List<BookModel>? = null
        var topics: List<TopicModel>? = null
        var type: Int? = null
        var limitTime: Int? = null
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                1 -> books = listOfBookModelAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'books' was null at ${reader.path}")
                2 -> topics = listOfTopicModelAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'topics' was null at ${reader.path}")
                3 -> type = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                4 -> limitTime = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'limitTime' was null at ${reader.path}")
                5 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                -1 -> {
                    // skipName and then skipValue discard the unmatched key and its value, so the
                    // loop can go on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A default instance supplies the fallbacks for missing keys. For example, input
        // {"name":"A"} yields empty books and topics, type 0, limitTime 0 and id -1.
        val defaultInstance = StoreRecommendModel()
        return StoreRecommendModel(
            name = name ?: defaultInstance.name,
            books = books ?: defaultInstance.books,
            topics = topics ?: defaultInstance.topics,
            type = type ?: defaultInstance.type,
            limitTime = limitTime ?: defaultInstance.limitTime,
            id = id ?: defaultInstance.id
        )
    }

    override fun toJson(writer: JsonWriter, value: StoreRecommendModel?) {
        // A null value is rejected here; callers that need null support must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("books")
        listOfBookModelAdapter.toJson(writer, value.books)
        writer.name("topics")
        listOfTopicModelAdapter.toJson(writer, value.topics)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("limit_time")
        intAdapter.toJson(writer, value.limitTime)
        writer.name("pos_id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StoreRecommendModel)"
}
