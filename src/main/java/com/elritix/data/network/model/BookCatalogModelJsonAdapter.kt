/*
 * Converts between a JSON object holding chapter "data" and a "total" count and a BookCatalogModel
 * using Moshi. Each key present is read through its delegate adapter. Missing keys take the values
 * of a default-constructed BookCatalogModel.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BookCatalogModelJsonAdapter(moshi: Moshi) : JsonAdapter<BookCatalogModel>() {
    /**
     * Index 0 is data and 1 is total, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "total")

    private val listOfChapterModelAdapter: JsonAdapter<List<ChapterModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ChapterModel::class.java),
        emptySet(), "data"
    )

    /**
     * total is read on its own and is not derived from the size of data. So {"data":[],"total":40}
     * keeps 40 even though the list is empty.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

    override fun fromJson(reader: JsonReader): BookCatalogModel {
        reader.beginObject()
        var data: List<ChapterModel>? = null
        var total: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = listOfChapterModelAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'data' was null at ${reader.path}"
                )

                // A JSON null for total throws, while a missing total becomes defaults.total.
                1 -> total = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'total' was null at ${reader.path}"
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the fields whose keys were absent take their values from this instance.
        val defaults = BookCatalogModel()
        return BookCatalogModel(
            data = data ?: defaults.data,
            total = total ?: defaults.total
        )
    }

    /**
     * Both keys are always written, data first and then total. A null model throws unless the
     * adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, model: BookCatalogModel?) {
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfChapterModelAdapter.toJson(writer, model.data)
        writer.name("total")
        intAdapter.toJson(writer, model.total)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookCatalogModel)"
}
