/*
 * Converts a SearchBookModel to and from JSON, matching keys by position in a fixed options table
 * and delegating each value to a shared Int, String or ImageModel adapter. fromJson collects
 * fields into nullable locals and skips unknown keys. It throws on explicit null for every field
 * except book_cover, then fills missing fields from a no-argument SearchBookModel. Because cover
 * may legitimately be null, a separate flag records whether its key appeared. toJson writes all
 * eleven keys in the same order as the options table.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchBookModelJsonAdapter(moshi: Moshi) : JsonAdapter<SearchBookModel>() {

    /**
     * The index of each name here is the branch number in fromJson's when, so "book_cover" is 10.
     * Adding or moving a key requires matching changes there and in toJson.
     */
    private val options = JsonReader.Options.of(
            "book_id", "section_id", "book_name", "author_name", "book_label", "book_intro",
            "book_words", "book_status", "class_name", "subclass_name", "book_cover")

    /**
     * This one adapter serves all four Int fields and the String adapter below serves all six
     * String fields, despite the single field name each is created with.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * The cover is the only field whose decoded value is stored without a null check.
     */
    private val nullableImageModelAdapter = moshi.adapter<ImageModel>(ImageModel::class.java,
            emptySet(), "cover")

    override fun fromJson(reader: JsonReader): SearchBookModel {
        // Every local starts as null, meaning the key has not been seen yet.
        var id: Int? = null
        var sectionId: Int? = null
        var name: String? = null
        var authorName: String? = null
        var label: String? = null
        var intro: String? = null
        var wordCount: Int? = null
        var status: Int? = null
        var className: String? = null
        var subclassName: String? = null
        var cover: ImageModel? = null
        // For cover, null cannot stand for a missing key, so this flag marks that book_cover was
        // present. {"book_cover":null} keeps null, and a missing key uses the default.
        var coverSet = false

        // Inside run the reader is the receiver, so path and the reader calls refer to it, and
        // this passes it into each nested adapter.
        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // An explicit null for any of these ten fields throws with the current path
                    // instead of using the default. For example, {"book_words":null} fails, while
                    // omitting book_words gives the default word count.
                    0 -> id = intAdapter.fromJson(this)
                            ?: throw JsonDataException("Non-null value 'id' was null at $path")
                    1 -> sectionId = intAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'sectionId' was null at $path")
                    2 -> name = stringAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'name' was null at $path")
                    3 -> authorName = stringAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'authorName' was null at $path")
                    4 -> label = stringAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'label' was null at $path")
                    5 -> intro = stringAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'intro' was null at $path")
                    6 -> wordCount = intAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'wordCount' was null at $path")
                    7 -> status = intAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'status' was null at $path")
                    8 -> className = stringAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'className' was null at $path")
                    9 -> subclassName = stringAdapter.fromJson(this)
                            ?: throw JsonDataException(
                                    "Non-null value 'subclassName' was null at $path")
                    10 -> {
                        // Unlike the other branches, a null result here is kept rather than
                        // rejected.
                        cover = nullableImageModelAdapter.fromJson(this)
                        coverSet = true
                    }

                    -1 -> { // Unknown name, skip it.
                        // skipValue drops the value with any nesting it has, so the loop stays
                        // aligned on the next name.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
        }
        // The default instance supplies the constructor's own defaults for any key that was
        // absent.
        val default = SearchBookModel()
        // Named arguments tie each value to its parameter. cover is chosen by coverSet rather than
        // by ?:, so an explicit null is not replaced by the default.
        return SearchBookModel(
                id = id ?: default.id, sectionId = sectionId ?: default.sectionId,
                name = name ?: default.name, authorName = authorName ?: default.authorName,
                label = label ?: default.label, intro = intro ?: default.intro,
                wordCount = wordCount ?: default.wordCount, status = status ?: default.status,
                className = className ?: default.className,
                subclassName = subclassName ?: default.subclassName,
                cover = if (coverSet) cover else default.cover)
    }

    /**
     * A null model throws instead of producing JSON null, so callers must wrap this adapter with
     * nullSafe for nullable values.
     */
    override fun toJson(writer: JsonWriter, value: SearchBookModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("book_id")
            intAdapter.toJson(this, value.id)
            name("section_id")
            intAdapter.toJson(this, value.sectionId)
            name("book_name")
            stringAdapter.toJson(this, value.name)
            name("author_name")
            stringAdapter.toJson(this, value.authorName)
            name("book_label")
            stringAdapter.toJson(this, value.label)
            name("book_intro")
            stringAdapter.toJson(this, value.intro)
            name("book_words")
            intAdapter.toJson(this, value.wordCount)
            name("book_status")
            intAdapter.toJson(this, value.status)
            name("class_name")
            stringAdapter.toJson(this, value.className)
            name("subclass_name")
            stringAdapter.toJson(this, value.subclassName)
            name("book_cover")
            // The cover is passed to the image adapter even when it is null.
            nullableImageModelAdapter.toJson(this, value.cover)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SearchBookModel)"
    }
}
