/*
 * Reads and writes BannerModel as a JSON object with four string keys and one integer key, using
 * separate String and Int adapters from Moshi. Reading keeps each recognised key in a nullable
 * local and skips all others. It then copies a default BannerModel and replaces only the fields
 * that were read, so absent keys keep the data class defaults. Writing always emits all five keys
 * in the declared order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<BannerModel>() {
    /**
     * Each position matches a when branch below; for example "book_id" is index 2 and fills
     * bookId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cover",
        "type",
        "book_id",
        "url",
        "desc")
    /**
     * One String adapter is shared by cover, type, url and desc.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "cover")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "bookId")

    override fun fromJson(reader: JsonReader): BannerModel {
        var cover: String? = null
        var type: String? = null
        var bookId: Int? = null
        var url: String? = null
        var desc: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with a null value throws rather than using the default; a repeated
                // key keeps its last value.
                0 -> cover = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
                1 -> type = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                2 -> bookId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bookId' was null at ${reader.path}")
                3 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                4 -> desc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                -1 -> {
                    // An unknown name is not consumed by selectName, so it is skipped together
                    // with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // copy on this default replaces only the fields that were read; for example {"book_id":7}
        // gives bookId 7 and empty strings for the four text fields.
        val result = BannerModel()
        return result.copy(cover = cover ?: result.cover,
            type = type ?: result.type,
            bookId = bookId ?: result.bookId,
            url = url ?: result.url,
            desc = desc ?: result.desc)
    }

    override fun toJson(writer: JsonWriter, value: BannerModel?) {
        if (value == null) {
            // A null value is refused here; wrap the adapter with nullSafe() to write nulls.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("book_id")
        intAdapter.toJson(writer, value.bookId)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BannerModel)"
}
