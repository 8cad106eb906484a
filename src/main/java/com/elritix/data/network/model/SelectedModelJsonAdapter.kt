/*
 * Converts SelectedModel to and from JSON objects with Moshi. Keys are matched by their position
 * in options, and each value is decoded by one of three shared delegate adapters into a nullable
 * local. A missing key leaves its local null, so the property falls back to its SelectedModel
 * default. An explicit JSON null for a non-null property fails with JsonDataException, and unknown
 * keys are skipped. Writing emits all fourteen keys under the same names.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class SelectedModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelectedModel>() {

    /**
     * The index order here is the contract for the when branches in fromJson: 'type' is 0 and
     * 'book_cover' is 13. Inserting or reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", 
        "book_id",
        "desc",
        "title",
        "section_type",
        "cover",
        "width",
        "height",
        "subclass_name",
        "ad_type",
        "ad_link",
        "read_num",
        "like",
        "book_cover"
    )

    /**
     * One instance is shared by all eight String properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Delegate for the five Int properties, requested as primitive int.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sectionType")

    /**
     * The only delegate whose decoded value may stay null.
     */
    private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
        moshi.adapter(ImageModel::class.java, emptySet(), "bookCover")

    override fun fromJson(reader: JsonReader): SelectedModel {
        
        // A null local means the key has not been seen yet. If a key repeats, the later value
        // overwrites the earlier one.
        var type: String? = null
        var bookId: String? = null
        var desc: String? = null
        var title: String? = null
        var sectionType: Int? = null
        var cover: String? = null
        var width: Int? = null
        var height: Int? = null
        var subclassName: String? = null
        var adType: String? = null
        var adLink: String? = null
        var readNum: Int? = null
        var like: Int? = null
        var bookCover: ImageModel? = null
        // bookCover may legitimately be null, so null alone cannot tell an absent key from one
        // sent as null. This flag records that the key was present.
        var bookCoverSet = false

        // Throws if the next token does not start an object, so arrays and scalars are rejected
        // before any field is read.
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For non-null properties, an explicit JSON null is an error reported with the
                // reader path. It does not trigger the default.
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                1 -> bookId = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'bookId' was null at ${reader.path}")
                2 -> desc = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                3 -> title = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                4 -> sectionType = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'sectionType' was null at ${reader.path}")
                5 -> cover = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
                6 -> width = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'width' was null at ${reader.path}")
                7 -> height = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'height' was null at ${reader.path}")
                8 -> subclassName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'subclassName' was null at ${reader.path}")
                9 -> adType = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'adType' was null at ${reader.path}")
                10 -> adLink = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'adLink' was null at ${reader.path}")
                11 -> readNum = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'readNum' was null at ${reader.path}")
                12 -> like = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'like' was null at ${reader.path}")
                13 -> {
                    bookCover = nullableImageModelAdapter.fromJson(reader)
                    bookCoverSet = true
                }
                -1 -> {
                    // For an unknown key, both the name and its whole value, nested or not, must
                    // be consumed so that the next hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        
        reader.endObject()
        
        // Each field takes the decoded value or else the matching default. For example,
        // {"title":"A","width":3} gives title A, width 3, height 1 and every other default.
        // Defaults are always read from a fresh SelectedModel(), so they have one source.
        return SelectedModel().copy(
            type = type ?: SelectedModel().type,
            bookId = bookId ?: SelectedModel().bookId,
            desc = desc ?: SelectedModel().desc,
            title = title ?: SelectedModel().title,
            sectionType = sectionType ?: SelectedModel().sectionType,
            cover = cover ?: SelectedModel().cover,
            width = width ?: SelectedModel().width,
            height = height ?: SelectedModel().height,
            subclassName = subclassName ?: SelectedModel().subclassName,
            adType = adType ?: SelectedModel().adType,
            adLink = adLink ?: SelectedModel().adLink,
            readNum = readNum ?: SelectedModel().readNum,
            like = like ?: SelectedModel().like,
            bookCover = if (bookCoverSet) bookCover else SelectedModel().bookCover
        )
    }

    /**
     * Writes every property, defaults included, under the same names listed in options, so
     * fromJson can parse the result back.
     */
    override fun toJson(writer: JsonWriter, value: SelectedModel?) {
        // A null model is refused outright; nullable handling comes from the nullSafe() wrapper
        // named in the message.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        
        writer.beginObject()
        
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        
        writer.name("book_id")
        stringAdapter.toJson(writer, value.bookId)
        
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        
        writer.name("section_type")
        intAdapter.toJson(writer, value.sectionType)
        
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        
        writer.name("subclass_name")
        stringAdapter.toJson(writer, value.subclassName)
        
        writer.name("ad_type")
        stringAdapter.toJson(writer, value.adType)
        
        writer.name("ad_link")
        stringAdapter.toJson(writer, value.adLink)
        
        writer.name("read_num")
        intAdapter.toJson(writer, value.readNum)
        
        writer.name("like")
        intAdapter.toJson(writer, value.like)
        
        // A null cover is passed straight to the delegate, which decides how it is written.
        writer.name("book_cover")
        nullableImageModelAdapter.toJson(writer, value.bookCover)
        
        writer.endObject()
    }

    /**
     * A label for debugging only; it does not affect parsing or writing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(SelectedModel)"
    }
}
