/*
 * Converts between JSON objects and SelectedRecommendModel for Moshi. fromJson walks the object's
 * keys once and matches each one against the options table. Matched values are decoded through
 * delegate adapters that are built once in the constructor, and unknown keys are skipped. Keys
 * that are absent fall back to the values of a no-argument SelectedRecommendModel. toJson writes
 * all four properties back in the order type, name, books, recs. An explicit JSON null for any
 * known key throws instead of falling back to a default.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SelectedRecommendModelJsonAdapter(moshi: Moshi) : JsonAdapter<SelectedRecommendModel>() {
    /**
     * The index of each name here is what selectName returns, and the when branches in fromJson
     * are numbered to match; reordering these names without renumbering the branches would send
     * values into the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "name", "books", "recs")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "type")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Each list delegate is resolved from Moshi for a parameterized List type, so elements are
     * converted by whatever adapter Moshi supplies for SelectedModel or BookModel.
     */
    private val listOfSelectedModelAdapter: JsonAdapter<List<SelectedModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SelectedModel::class.java),
            emptySet(), "books"
        )
    private val listOfBookModelAdapter: JsonAdapter<List<BookModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BookModel::class.java),
            emptySet(), "recommends"
        )

    override fun fromJson(reader: JsonReader): SelectedRecommendModel {
        // Each slot stays null until its key is read, which is how the code later tells an absent
        // key from a present one; if a key appears twice, the later value overwrites the earlier
        // one.
        var type: Int? = null
        var name: String? = null
        var books: List<SelectedModel>? = null
        var recommendBooks: List<BookModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped to leave the reader at the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = this.intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'type' was null at " + reader.path)
                1 -> name = this.stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at " + reader.path)
                2 -> books = this.listOfSelectedModelAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'books' was null at " + reader.path)
                // The JSON key "recs" fills the recommends property, and toJson writes it back
                // under "recs".
                3 -> recommendBooks = this.listOfBookModelAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'recommends' was null at " + reader.path)
            }
        }
        reader.endObject()
        // The default instance supplies every key the JSON left out; for example, {"type":2}
        // yields type 2, and name, books and recommends are taken from this instance.
        val default = SelectedRecommendModel()
        return SelectedRecommendModel(
            type = type ?: default.type,
            name = name ?: default.name,
            books = books ?: default.books,
            recommends = recommendBooks ?: default.recommends
        )
    }

    override fun toJson(writer: JsonWriter, value: SelectedRecommendModel?) {
        // This adapter only writes non-null values; callers that need to write null must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.intAdapter.toJson(writer, value.type)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("books")
        this.listOfSelectedModelAdapter.toJson(writer, value.books)
        writer.name("recs")
        this.listOfBookModelAdapter.toJson(writer, value.recommends)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(48)
        sb.append("GeneratedJsonAdapter(").append("SelectedRecommendModel").append(')')
        return sb.toString()
    }
}
