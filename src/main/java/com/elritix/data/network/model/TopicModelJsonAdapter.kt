/*
 * Reads and writes TopicModel JSON through one String adapter shared by all four fields. fromJson
 * matches keys by index against the options table, skips unknown keys and throws on explicit null
 * values. It fills any missing keys from the class defaults. toJson always writes all four keys in
 * the same order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopicModelJsonAdapter(moshi: Moshi) : JsonAdapter<TopicModel>() {

    /**
     * Positions 0 to 3 here are the branch numbers checked in fromJson, so reordering these names
     * requires reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "desc", "link", "image"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "name"
    )

    override fun fromJson(reader: JsonReader): TopicModel {
        var name: String? = null
        var desc: String? = null
        var link: String? = null
        var image: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                1 -> desc = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                2 -> link = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'link' was null at ${reader.path}")
                3 -> image = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'image' was null at ${reader.path}")
                -1 -> {
                    // An unrecognised key and its value are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys fall back to the defaults. For example, {"name":"X","link":"L"} gives desc
        // and image as empty strings.
        val defaultInstance = TopicModel()
        return TopicModel(
            name = name ?: defaultInstance.name,
            desc = desc ?: defaultInstance.desc,
            link = link ?: defaultInstance.link,
            image = image ?: defaultInstance.image
        )
    }

    override fun toJson(writer: JsonWriter, value: TopicModel?) {
        // Writing a null TopicModel throws, so nullable values need this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TopicModel)"
}
