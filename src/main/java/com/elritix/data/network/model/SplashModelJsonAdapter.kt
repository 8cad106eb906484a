/*
 * Converts between JSON objects and SplashModel for Moshi. fromJson reads the keys in any order,
 * skips unknown ones and rejects explicit nulls. It then requires bookId, because SplashModel has
 * no default for it. Every other absent key takes its value from a throwaway SplashModel built
 * with just that bookId. A single String delegate and a single Int delegate serve all eight
 * properties. toJson writes all eight keys in a fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SplashModelJsonAdapter(moshi: Moshi) : JsonAdapter<SplashModel>() {
    /**
     * The position of each name here is the branch number in fromJson; for example, "bookId" is
     * index 2 and "image" is index 7.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "type", "bookId", "url", "desc", "startTime", "endTime", "image")

    /**
     * title, type, url, desc and image all share this delegate, and the Int delegate below serves
     * bookId, startTime and endTime.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet<Annotation>(), "bookId")

    override fun fromJson(reader: JsonReader): SplashModel {
        var title: String? = null
        var type: String? = null
        // Because bookId has no constructor default, a slot that is still null after the loop
        // means the key never appeared.
        var bookId: Int? = null
        var url: String? = null
        var desc: String? = null
        var startTime: Int? = null
        var endTime: Int? = null
        var image: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'title' was null at " + reader.path)
                1 -> type = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'type' was null at " + reader.path)
                // A bookId key whose value is JSON null fails here with the "Non-null value"
                // message, which is different from the "Required property" error raised when the
                // key is missing.
                2 -> bookId = this.intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'bookId' was null at " + reader.path)
                3 -> url = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'url' was null at " + reader.path)
                4 -> desc = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'desc' was null at " + reader.path)
                5 -> startTime = this.intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'startTime' was null at " + reader.path)
                6 -> endTime = this.intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'endTime' was null at " + reader.path)
                7 -> image = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'image' was null at " + reader.path)
            }
        }
        reader.endObject()
        // For example, {"title":"x"} throws here, while {"bookId":7} succeeds with empty strings
        // and with startTime and endTime both 0.
        if (bookId == null) {
            throw JsonDataException("Required property 'bookId' missing at " + reader.path)
        } else {
            // This instance is built only to read the default values; bookId is passed because the
            // constructor cannot be called without it.
            val model = SplashModel(bookId = bookId)
            return SplashModel(
                title = title ?: model.title,
                type = type ?: model.type,
                bookId = bookId,
                url = url ?: model.url,
                desc = desc ?: model.desc,
                startTime = startTime ?: model.startTime,
                endTime = endTime ?: model.endTime,
                image = image ?: model.image
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SplashModel?) {
        // This adapter only writes non-null values; callers that need to write null must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("bookId")
        this.intAdapter.toJson(writer, value.bookId)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("desc")
        this.stringAdapter.toJson(writer, value.desc)
        writer.name("startTime")
        this.intAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        this.intAdapter.toJson(writer, value.endTime)
        writer.name("image")
        this.stringAdapter.toJson(writer, value.image)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("SplashModel").append(')')
        return sb.toString()
    }
}
