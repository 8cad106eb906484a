/*
 * Converts CommentPostModel to and from JSON under comment_-prefixed keys plus chapter_id. Reading
 * records the last value for each known name, skips unknown names, and throws JsonDataException
 * when comment_target or comment_content is null or missing. The result is built twice: first from
 * the required values to get the optional defaults, then again with any optional value that was
 * actually present. Writing emits all four keys in one fixed order.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommentPostModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentPostModel>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("comment_target", "comment_content", "comment_type", "chapter_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "target")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  /**
   * One nullable Int adapter serves both comment_type and chapter_id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): CommentPostModel {
    var target: Int? = null
    var content: String? = null
    var type: Int? = null
    // Each _set flag records that its key was read, so an explicit null is kept as given instead
    // of being replaced by the default.
    var type_set: Boolean = false
    var chapterId: Int? = null
    var chapterId_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            target = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'target' was null at ${reader.path}")
        }
        1 -> {
            content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
        }
        2 -> {
            type = nullableIntAdapter.fromJson(reader)
            type_set = true
        }
        3 -> {
            chapterId = nullableIntAdapter.fromJson(reader)
            chapterId_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built once to obtain the defaults for the optional properties
    var result = CommentPostModel(
        target = target ?: throw JsonDataException("Required property 'target' missing at ${reader.path}"),
        content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}")
    )
    // Example: {"comment_target":1,"comment_content":"hi","chapter_id":9} takes type from the
    // first build's default (null) and chapterId as 9.
    result = CommentPostModel(
        target = target ?: result.target,
        content = content ?: result.content,
        type =
        if (type_set) {
          type
        } else {
          result.type
        },
        chapterId =
        if (chapterId_set) {
          chapterId
        } else {
          result.chapterId
        }
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: CommentPostModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comment_target")
    intAdapter.toJson(writer, value.target)
    writer.name("comment_content")
    stringAdapter.toJson(writer, value.content)
    writer.name("comment_type")
    // When the writer does not serialize nulls, a null type or chapterId drops its key from the
    // output.
    nullableIntAdapter.toJson(writer, value.type)
    writer.name("chapter_id")
    nullableIntAdapter.toJson(writer, value.chapterId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CommentPostModel)"
}
