/*
 * Converts BookModel values to and from a JSON object whose snake_case keys map one-to-one onto
 * model properties. Reading walks the object once. Each key is matched against a fixed options
 * table and its decoded value is stored in a nullable local. Any key that never appeared then
 * takes its value from a freshly built BookModel(). Writing emits all twenty-one keys in the same
 * order as the options table. The delegate adapters are fetched from the Moshi instance once, at
 * construction, and shared: one serves every Int field and another every String field.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookModelJsonAdapter(moshi: Moshi) : JsonAdapter<BookModel>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * depend on this exact order, with book_id at 0 and book_cover at 20. Inserting or reordering
     * a name without renumbering the branches would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "book_id", "section_id", "user_id", "book_name", "author_name", "book_label", "book_intro",
        "book_short_intro", "book_tags", "book_update", "book_chapters", "last_chapter_id",
        "last_chapter_title", "book_words", "book_status", "class_name", "subclass_name",
        "whole_subscribe", "vote_number", "read_num", "book_cover"
    )

    /**
     * Used for all Int properties in both directions; fromJson treats a null result from it as a
     * data error.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    /**
     * Used for all String properties; as with the Int adapter, a null result is rejected in
     * fromJson.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * Only whole_subscribe goes through this adapter.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "wholeSubscribe")

    /**
     * Unlike the other three delegates, a null result from this one is accepted and stored as the
     * cover.
     */
    private val nullableImageModelAdapter = moshi.adapter<ImageModel>(ImageModel::class.java, emptySet(), "cover")

    override fun toString(): String {
        return "GeneratedJsonAdapter(BookModel)"
    }

    /**
     * Each recognised key overwrites its local, so a key repeated in the input keeps its last
     * value. A JSON null for any field other than book_cover raises JsonDataException naming the
     * reader path. For example, {"book_id":7,"book_name":"A","foo":1} sets id to 7 and name to A,
     * skips foo, and leaves every other property at its BookModel() default.
     */
    override fun fromJson(reader: JsonReader): BookModel {
        var id: Int? = null
        var sectionId: Int? = null
        var userId: Int? = null
        var name: String? = null
        var authorName: String? = null
        var label: String? = null
        var intro: String? = null
        var shortIntro: String? = null
        var tags: String? = null
        var updateTime: Int? = null
        var chapterCount: Int? = null
        var lastChapterId: Int? = null
        var lastChapterTitle: String? = null
        var wordCount: Int? = null
        var status: Int? = null
        var className: String? = null
        var subclassName: String? = null
        var wholeSubscribe: Boolean? = null
        var voteNumber: Int? = null
        var readNumber: Int? = null

        // The cover may be an explicit null, so track whether its key was present
        var cover: ImageModel? = null
        // Checking cover alone could not tell an explicit null from an absent key, and would
        // wrongly fall back to default.cover.
        var coverSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> sectionId = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'sectionId' was null at ${reader.path}")
                2 -> userId = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                3 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                4 -> authorName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'authorName' was null at ${reader.path}")
                5 -> label = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'label' was null at ${reader.path}")
                6 -> intro = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'intro' was null at ${reader.path}")
                7 -> shortIntro = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'shortIntro' was null at ${reader.path}")
                8 -> tags = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'tags' was null at ${reader.path}")
                9 -> updateTime = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'updateTime' was null at ${reader.path}")
                10 -> chapterCount = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'chapterCount' was null at ${reader.path}")
                11 -> lastChapterId = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'lastChapterId' was null at ${reader.path}")
                12 -> lastChapterTitle = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'lastChapterTitle' was null at ${reader.path}")
                13 -> wordCount = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'wordCount' was null at ${reader.path}")
                14 -> status = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                15 -> className = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'className' was null at ${reader.path}")
                16 -> subclassName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'subclassName' was null at ${reader.path}")
                17 -> wholeSubscribe = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'wholeSubscribe' was null at ${reader.path}")
                18 -> voteNumber = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'voteNumber' was null at ${reader.path}")
                19 -> readNumber = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'readNumber' was null at ${reader.path}")

                // coverSet is raised even when the decoded cover is null.
                20 -> {
                    cover = nullableImageModelAdapter.fromJson(reader)
                    coverSet = true
                }
                -1 -> {
                    // The selectName result -1 means the name is not in options. The name must be
                    // skipped before the value so the reader moves past the whole unknown pair and
                    // the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader after this object for any enclosing
        // adapter.
        reader.endObject()
        // Supplies the value of every property whose key never appeared, because those locals are
        // still null and the elvis operator falls back to it.
        val default = BookModel()
        // Every argument except cover is passed by position, so the order here must follow
        // BookModel.copy's parameters. cover uses coverSet instead of ?: so that an explicit null
        // survives.
        return default.copy(
            id ?: default.id,
            sectionId ?: default.sectionId,
            userId ?: default.userId,
            name ?: default.name,
            authorName ?: default.authorName,
            label ?: default.label,
            intro ?: default.intro,
            shortIntro ?: default.shortIntro,
            tags ?: default.tags,
            updateTime ?: default.updateTime,
            chapterCount ?: default.chapterCount,
            lastChapterId ?: default.lastChapterId,
            lastChapterTitle ?: default.lastChapterTitle,
            wordCount ?: default.wordCount,
            status ?: default.status,
            className ?: default.className,
            subclassName ?: default.subclassName,
            wholeSubscribe ?: default.wholeSubscribe,
            voteNumber ?: default.voteNumber,
            readNumber ?: default.readNumber,
            cover = if (coverSet) cover else default.cover
        )
    }

    /**
     * Always writes every property, including those equal to their defaults. A null value is
     * rejected with NullPointerException, so callers that need JSON null must use the nullSafe
     * wrapper the message names.
     */
    override fun toJson(writer: JsonWriter, value: BookModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("book_id")
        intAdapter.toJson(writer, value.id)
        writer.name("section_id")
        intAdapter.toJson(writer, value.sectionId)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("book_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("author_name")
        stringAdapter.toJson(writer, value.authorName)
        writer.name("book_label")
        stringAdapter.toJson(writer, value.label)
        writer.name("book_intro")
        stringAdapter.toJson(writer, value.intro)
        writer.name("book_short_intro")
        stringAdapter.toJson(writer, value.shortIntro)
        writer.name("book_tags")
        stringAdapter.toJson(writer, value.tags)
        writer.name("book_update")
        intAdapter.toJson(writer, value.updateTime)
        writer.name("book_chapters")
        intAdapter.toJson(writer, value.chapterCount)
        writer.name("last_chapter_id")
        intAdapter.toJson(writer, value.lastChapterId)
        writer.name("last_chapter_title")
        stringAdapter.toJson(writer, value.lastChapterTitle)
        writer.name("book_words")
        intAdapter.toJson(writer, value.wordCount)
        writer.name("book_status")
        intAdapter.toJson(writer, value.status)
        writer.name("class_name")
        stringAdapter.toJson(writer, value.className)
        writer.name("subclass_name")
        stringAdapter.toJson(writer, value.subclassName)
        writer.name("whole_subscribe")
        booleanAdapter.toJson(writer, value.wholeSubscribe)
        writer.name("vote_number")
        intAdapter.toJson(writer, value.voteNumber)
        writer.name("read_num")
        intAdapter.toJson(writer, value.readNumber)

        // Written even when the cover is null; how null is encoded is left to the image adapter.
        writer.name("book_cover")
        nullableImageModelAdapter.toJson(writer, value.cover)
        writer.endObject()
    }
}
