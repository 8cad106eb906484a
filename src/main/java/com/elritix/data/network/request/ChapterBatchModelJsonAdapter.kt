/*
 * Converts ChapterBatchModel to and from JSON, with book_id and chapter_id required and
 * spread_shield optional. Reading scans the object once, keeping the last value for each known
 * name and skipping the rest, then builds the result in two passes: the first rejects missing
 * required keys and supplies the shield default, the second applies any shield that was present.
 * Writing emits all three keys in a fixed order.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChapterBatchModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChapterBatchModel>() {
  /**
   * Positions here are the selectName results handled below: 0 book_id, 1 chapter_id, 2
   * spread_shield.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("book_id", "chapter_id", "spread_shield")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bookId")

  private val intArrayAdapter: JsonAdapter<IntArray> = moshi.adapter(IntArray::class.java,
      emptySet(), "chapterIds")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "shield")

  override fun fromJson(reader: JsonReader): ChapterBatchModel {
    var bookId: Int? = null
    var chapterIds: IntArray? = null
    var shield: Boolean? = null
    // Tracks whether spread_shield appeared at all, since a read null and an absent key both leave
    // shield null.
    var shield_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            bookId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bookId' was null at ${reader.path}")
        }
        1 -> {
            chapterIds = intArrayAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'chapterIds' was null at ${reader.path}")
        }
        2 -> {
            shield = nullableBooleanAdapter.fromJson(reader)
            shield_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built once to obtain the default for the optional property
    var result = ChapterBatchModel(
        bookId = bookId ?: throw JsonDataException("Required property 'bookId' missing at ${reader.path}"),
        chapterIds = chapterIds ?: throw JsonDataException("Required property 'chapterIds' missing at ${reader.path}")
    )
    // Example: {"book_id":3,"chapter_id":[7,8],"spread_shield":true} passes the first build, then
    // this rebuild sets shield to true; without the key it copies the first build's null.
    result = ChapterBatchModel(
        bookId = bookId ?: result.bookId,
        chapterIds = chapterIds ?: result.chapterIds,
        shield =
        if (shield_set) {
          shield
        } else {
          result.shield
        }
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: ChapterBatchModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("book_id")
    intAdapter.toJson(writer, value.bookId)
    writer.name("chapter_id")
    intArrayAdapter.toJson(writer, value.chapterIds)
    writer.name("spread_shield")
    nullableBooleanAdapter.toJson(writer, value.shield)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChapterBatchModel)"
}
