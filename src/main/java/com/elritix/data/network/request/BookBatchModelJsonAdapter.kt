/*
 * Converts BookBatchModel to and from JSON, mapping ids to book_id and shield to spread_shield.
 * Reading collects each known key, skips unknown ones, then fills gaps from a default-constructed
 * instance, so {} yields an empty id array and a null shield. Writing emits book_id then
 * spread_shield.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookBatchModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookBatchModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("book_id", "spread_shield")

  private val intArrayAdapter: JsonAdapter<IntArray> = moshi.adapter(IntArray::class.java,
      emptySet(), "ids")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "shield")

  override fun fromJson(reader: JsonReader): BookBatchModel {
    var ids: IntArray? = null
    var shield: Boolean? = null
    // Separates an explicit JSON null for spread_shield from an absent key; the default stands
    // only when the key was never read.
    var shield_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A null book_id fails here, while an absent one falls back to an empty array.
            ids = intArrayAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ids' was null at ${reader.path}")
        }
        1 -> {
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
    // Missing properties take the constructor defaults
    var result = BookBatchModel()
    result = BookBatchModel(
        ids = ids ?: result.ids,
        shield =
        if (shield_set) {
          shield
        } else {
          result.shield
        }
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: BookBatchModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("book_id")
    intArrayAdapter.toJson(writer, value.ids)
    writer.name("spread_shield")
    // With the writer's serializeNulls left off, a null shield drops the spread_shield key
    // entirely rather than writing null.
    nullableBooleanAdapter.toJson(writer, value.shield)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BookBatchModel)"
}
