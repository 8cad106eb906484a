/*
 * Converts between JSON objects with snake_case keys and `CommentModel` for Moshi. `fromJson`
 * matches each key against a fixed name table and reads the value into a nullable local. It skips
 * unknown keys and rejects an explicit null for any non-nullable field. It then fills every key
 * that never appeared from a default `CommentModel()`. `toJson` writes all 18 keys in one fixed
 * order, and the `reply` list is read and written through a `List<CommentModel>` adapter obtained
 * from the same `Moshi` instance.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CommentModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentModel>() {

    /**
     * The order of these names is the contract with the `when` in `fromJson`, because `selectName`
     * returns the position of the matched name (0 to 17) or -1. Reordering, inserting or removing
     * a name here without renumbering the branches sends values to the wrong fields; the key
     * "reply" at index 17 fills the `replay` property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "comment_id", "comment_type", "comment_target", "comment_top", "comment_good",
        "parent_id", "user_id", "comment_title", "comment_content", "comment_time",
        "comment_sender", "vote_num", "user_nick", "user_avatar", "is_vip",
        "is_author", "chapter", "reply"
    )

    /**
     * One `Int` adapter is shared by all eleven `Int` fields; the string argument is only the
     * field name Moshi attaches to its lookup messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, emptySet(), "commentId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "commentTitle"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java, emptySet(), "isVip"
    )

    private val nullableChapterModelAdapter: JsonAdapter<ChapterModel?> = moshi.adapter(
        ChapterModel::class.java, emptySet(), "chapter"
    )

    /**
     * Decodes each element of the `reply` array through whatever adapter this `Moshi` instance
     * resolves for `CommentModel`, so nested replies recurse to any depth the JSON has.
     */
    private val nullableListOfCommentModelAdapter: JsonAdapter<List<CommentModel>?> = moshi.adapter<List<CommentModel>?>(
        Types.newParameterizedType(List::class.java, CommentModel::class.java), emptySet(), "replay"
    )

    /**
     * Reads one JSON object in a single pass and builds the model only after `endObject`, so keys
     * may arrive in any order.
     */
    override fun fromJson(reader: JsonReader): CommentModel {
        reader.beginObject()
        // A null local means the key has not been seen yet, which is why the non-nullable branches
        // below refuse to store a JSON null.
        var commentId: Int? = null
        var type: Int? = null
        var target: Int? = null
        var top: Int? = null
        var good: Int? = null
        var parentId: Int? = null
        var userId: Int? = null
        var commentTitle: String? = null
        var commentContent: String? = null
        var commentTime: String? = null
        var sender: Int? = null
        var voteNum: Int? = null
        var userNick: String? = null
        var userAvatar: String? = null
        var isVip: Boolean? = null
        var isAuthor: Boolean? = null
        var chapter: ChapterModel? = null
        var replay: List<CommentModel>? = null

        // 可空字段需要区分"显式为 null"与"未出现"
        var chapter_set = false
        var replay_set = false
        // A key repeated in the same object simply overwrites the earlier value, so the last
        // occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed; skipping only the name would
                    // leave the reader on the unknown value and misalign the next `selectName`.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Absent and null differ here: `{}` yields `defaultModel.commentId`, while
                    // `{"comment_id":null}` throws a `JsonDataException` whose message ends with
                    // the reader path, such as `$.comment_id`. The same rule applies to every
                    // branch up to index 15.
                    commentId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'commentId' was null at ${reader.path}")
                }
                1 -> {
                    type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                }
                2 -> {
                    target = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'target' was null at ${reader.path}")
                }
                3 -> {
                    top = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'top' was null at ${reader.path}")
                }
                4 -> {
                    good = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'good' was null at ${reader.path}")
                }
                5 -> {
                    parentId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'parentId' was null at ${reader.path}")
                }
                6 -> {
                    userId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                }
                7 -> {
                    commentTitle = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'commentTitle' was null at ${reader.path}")
                }
                8 -> {
                    commentContent = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'commentContent' was null at ${reader.path}")
                }
                9 -> {
                    commentTime = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'commentTime' was null at ${reader.path}")
                }
                10 -> {
                    sender = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'sender' was null at ${reader.path}")
                }
                11 -> {
                    voteNum = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'voteNum' was null at ${reader.path}")
                }
                12 -> {
                    userNick = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userNick' was null at ${reader.path}")
                }
                13 -> {
                    userAvatar = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userAvatar' was null at ${reader.path}")
                }
                14 -> {
                    isVip = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isVip' was null at ${reader.path}")
                }
                15 -> {
                    isAuthor = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isAuthor' was null at ${reader.path}")
                }
                16 -> {
                    // A JSON null is accepted for the chapter, and the flag records that the key
                    // was present so that an explicit null replaces the default.
                    chapter = nullableChapterModelAdapter.fromJson(reader)
                    chapter_set = true
                }
                17 -> {
                    // Unlike the other fields, the reply list is stored even when it is null, and
                    // `replay_set` lets that null win over `defaultModel.replay`.
                    replay = nullableListOfCommentModelAdapter.fromJson(reader)
                    replay_set = true
                }
            }
        }
        // Closes the object before the model is built. The fallback values come from a
        // `CommentModel()` created once per call, so every `CommentModel` property needs a default
        // value for this to compile.
        reader.endObject()
        // 创建默认实例
        val defaultModel = CommentModel()
        // 构建返回实例
        return CommentModel(
            commentId = commentId ?: defaultModel.commentId,
            type = type ?: defaultModel.type,
            target = target ?: defaultModel.target,
            top = top ?: defaultModel.top,
            good = good ?: defaultModel.good,
            parentId = parentId ?: defaultModel.parentId,
            userId = userId ?: defaultModel.userId,
            commentTitle = commentTitle ?: defaultModel.commentTitle,
            commentContent = commentContent ?: defaultModel.commentContent,
            commentTime = commentTime ?: defaultModel.commentTime,
            sender = sender ?: defaultModel.sender,
            voteNum = voteNum ?: defaultModel.voteNum,
            userNick = userNick ?: defaultModel.userNick,
            userAvatar = userAvatar ?: defaultModel.userAvatar,
            isVip = isVip ?: defaultModel.isVip,
            isAuthor = isAuthor ?: defaultModel.isAuthor,
            chapter = if (chapter_set) chapter else defaultModel.chapter,
            replay = if (replay_set) replay else defaultModel.replay,
        )
    }

    override fun toJson(writer: JsonWriter, commentModel: CommentModel?) {
        // A null model is rejected rather than written as JSON null; callers that need null
        // support must go through `nullSafe()`.
        commentModel ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Every field is written on each call, with no omission of default values, so the output
        // always carries all 18 keys in the order of the name table.
        writer.beginObject()
        writer.name("comment_id")
        intAdapter.toJson(writer, commentModel.commentId)
        writer.name("comment_type")
        intAdapter.toJson(writer, commentModel.type)
        writer.name("comment_target")
        intAdapter.toJson(writer, commentModel.target)
        writer.name("comment_top")
        intAdapter.toJson(writer, commentModel.top)
        writer.name("comment_good")
        intAdapter.toJson(writer, commentModel.good)
        writer.name("parent_id")
        intAdapter.toJson(writer, commentModel.parentId)
        writer.name("user_id")
        intAdapter.toJson(writer, commentModel.userId)
        writer.name("comment_title")
        stringAdapter.toJson(writer, commentModel.commentTitle)
        writer.name("comment_content")
        stringAdapter.toJson(writer, commentModel.commentContent)
        writer.name("comment_time")
        stringAdapter.toJson(writer, commentModel.commentTime)
        writer.name("comment_sender")
        intAdapter.toJson(writer, commentModel.sender)
        writer.name("vote_num")
        intAdapter.toJson(writer, commentModel.voteNum)
        writer.name("user_nick")
        stringAdapter.toJson(writer, commentModel.userNick)
        writer.name("user_avatar")
        stringAdapter.toJson(writer, commentModel.userAvatar)
        writer.name("is_vip")
        booleanAdapter.toJson(writer, commentModel.isVip)
        writer.name("is_author")
        booleanAdapter.toJson(writer, commentModel.isAuthor)
        writer.name("chapter")
        // Passes the chapter to the nullable adapter as it stands, so a null chapter is handed to
        // the writer as a null value rather than skipped here.
        nullableChapterModelAdapter.toJson(writer, commentModel.chapter)
        // Writes the `replay` property under the key "reply", the same key `fromJson` reads at
        // index 17, so a written object reads back into the same field.
        writer.name("reply")
        nullableListOfCommentModelAdapter.toJson(writer, commentModel.replay)
        writer.endObject()
    }

    /**
     * Fixed label returned when the adapter is printed; it does not vary with the model's
     * contents.
     */
    override fun toString(): String = "GeneratedJsonAdapter(CommentModel)"
}
