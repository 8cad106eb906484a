/*
 * Reads and writes SearchModel as a JSON object with eleven keys, each mapped by its index in
 * options. fromJson loops once over the object, skips unknown keys and throws JsonDataException
 * when offset is null. For each nullable field it keeps both the value read and a flag showing the
 * key was present. After the object is closed, a key that was present keeps its value, an explicit
 * null included, and an absent key takes the default of a no-argument SearchModel. toJson writes
 * every key in the same order as options and throws when given a null model.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchModelJsonAdapter(moshi: Moshi) : JsonAdapter<SearchModel>() {
    /**
     * The position of each name is the case number in fromJson, so inserting a name here shifts
     * every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "offset", "limit", "keyword", "section", "status", "class_id", "subclass_id",
        "free", "words", "update", "order"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")
    /**
     * Because this adapter is built from the boxed Integer type, it returns a JSON null as null
     * instead of failing, and all ten nullable Int fields share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "limit")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "keyword")

    override fun fromJson(reader: JsonReader): SearchModel {
        reader.beginObject()
        var offset: Int? = null
        var limit: Int? = null
        var keyword: String? = null
        var section: Int? = null
        var status: Int? = null
        var categoryId: Int? = null
        var subcategoryId: Int? = null
        var free: Int? = null
        var words: Int? = null
        var update: Int? = null
        var order: Int? = null
        // A nullable field can hold null whether or not its key appeared, so these flags are what
        // tell an absent key apart from one sent as null.
        var limitSet = false
        var keywordSet = false
        var sectionSet = false
        var statusSet = false
        var categoryIdSet = false
        var subcategoryIdSet = false
        var freeSet = false
        var wordsSet = false
        var updateSet = false
        var orderSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> offset = intAdapter.fromJson(reader).apply {
                    if (this == null) {
                        throw JsonDataException("Non-null value 'offset' was null at ${reader.path}")
                    }
                }
                1 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    limitSet = true
                }
                2 -> {
                    // keyword is the field where the flag changes the result: an absent key gives
                    // the default "", while "keyword":null gives null.
                    keyword = nullableStringAdapter.fromJson(reader)
                    keywordSet = true
                }
                3 -> {
                    section = nullableIntAdapter.fromJson(reader)
                    sectionSet = true
                }
                4 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    statusSet = true
                }
                5 -> {
                    categoryId = nullableIntAdapter.fromJson(reader)
                    categoryIdSet = true
                }
                6 -> {
                    subcategoryId = nullableIntAdapter.fromJson(reader)
                    subcategoryIdSet = true
                }
                7 -> {
                    free = nullableIntAdapter.fromJson(reader)
                    freeSet = true
                }
                8 -> {
                    words = nullableIntAdapter.fromJson(reader)
                    wordsSet = true
                }
                9 -> {
                    update = nullableIntAdapter.fromJson(reader)
                    updateSet = true
                }
                10 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    orderSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This instance supplies the value of each absent key; for example, {"limit":20} yields
        // offset 0, limit 20, keyword "" and null for the rest. offset needs no flag because it
        // cannot be null once read, so ?: is enough.
        val instance = SearchModel()
        return SearchModel(
            offset = offset ?: instance.offset,
            limit = if (limitSet) limit else instance.limit,
            keyword = if (keywordSet) keyword else instance.keyword,
            section = if (sectionSet) section else instance.section,
            status = if (statusSet) status else instance.status,
            categoryId = if (categoryIdSet) categoryId else instance.categoryId,
            subcategoryId = if (subcategoryIdSet) subcategoryId else instance.subcategoryId,
            free = if (freeSet) free else instance.free,
            words = if (wordsSet) words else instance.words,
            update = if (updateSet) update else instance.update,
            order = if (orderSet) order else instance.order
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, null ones included; whether the null pairs reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.limit)
        writer.name("keyword")
        nullableStringAdapter.toJson(writer, value.keyword)
        writer.name("section")
        nullableIntAdapter.toJson(writer, value.section)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("class_id")
        nullableIntAdapter.toJson(writer, value.categoryId)
        writer.name("subclass_id")
        nullableIntAdapter.toJson(writer, value.subcategoryId)
        writer.name("free")
        nullableIntAdapter.toJson(writer, value.free)
        writer.name("words")
        nullableIntAdapter.toJson(writer, value.words)
        writer.name("update")
        nullableIntAdapter.toJson(writer, value.update)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchModel)"
}
