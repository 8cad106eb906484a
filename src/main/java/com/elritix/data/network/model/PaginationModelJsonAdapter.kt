/*
 * Reads and writes a paginated JSON object with the keys data, total and next, where data is a
 * list of an element type T supplied from outside. Moshi supplies the three delegate adapters
 * once, at construction. fromJson fills local variables as keys arrive in any order and then
 * overlays them on a default PaginationModel. toJson writes the three keys back in a fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class PaginationModelJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<PaginationModel<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "total", "next")

  /**
   * types[0] is the element type T, so this delegate parses a List<T>; an empty types array fails
   * here, at construction.
   */
  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "next")

  override fun fromJson(reader: JsonReader): PaginationModel<T> {
    reader.beginObject()
    var dataValue: List<T>? = null
    var totalValue: Int? = null
    var nextValue: Int? = null

    // Records whether the key next appeared at all, because nextValue alone cannot tell an
    // explicit null from an absent key. {"next":null} gives next = null, while leaving next out
    // keeps the default's value.
    var seenNext: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            dataValue = listOfTNullableAnyAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'data' was null at ${reader.path}")
        }
        1 -> {
            totalValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'total' was null at ${reader.path}")
        }
        2 -> {
            nextValue = nullableIntAdapter.fromJson(reader)
            seenNext = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built only so copy can keep its values for missing keys; data and total fall back the same
    // way when their keys never appeared.
    val result = PaginationModel<T>()
    return result.copy(
        data = dataValue ?: result.data,
        total = totalValue ?: result.total,
            next = if (seenNext) nextValue else result.next)
  }

  override fun toJson(writer: JsonWriter, value: PaginationModel<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfTNullableAnyAdapter.toJson(writer, value.data)
    writer.name("total")
    intAdapter.toJson(writer, value.total)
    writer.name("next")
    nullableIntAdapter.toJson(writer, value.next)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PaginationModel").append(")") }
}
