/*
 * Converts PremiumModel to and from a JSON object whose five keys match its @Json names. fromJson
 * collects each recognised key into a nullable local, rejects explicit nulls and skips unknown
 * keys. It then builds the model, and any key that never appeared takes the constructor default.
 * toJson always writes all five keys in the same order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PremiumModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PremiumModel>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the when
   * branches 0 to 4 below; a name that is not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "premium_coin",
      "premium_create", "premium_end", "type")

  /**
   * This one Int delegate serves id and the three other integer keys.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): PremiumModel {
    reader.beginObject()
    var idValue: Int? = null
    var coinValue: Int? = null
    var createTimeValue: Int? = null
    var endTimeValue: Int? = null
    var typeValue: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null fails here instead of falling back to the default; only a missing key
            // does that.
            idValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'id' was null at ${reader.path}")
        }
        1 -> {
            coinValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'coin' was null at ${reader.path}")
        }
        2 -> {
            createTimeValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'createTime' was null at ${reader.path}")
        }
        3 -> {
            endTimeValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'endTime' was null at ${reader.path}")
        }
        4 -> {
            typeValue = stringAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'type' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built only to read its default values: for {"id":7} the result has id 7, coin, createTime
    // and endTime of 0, and an empty type.
    val result = PremiumModel()
    return PremiumModel(
        id = idValue ?: result.id,
        coin = coinValue ?: result.coin,
        createTime = createTimeValue ?: result.createTime,
        endTime = endTimeValue ?: result.endTime,
        type = typeValue ?: result.type
    )
  }

  override fun toJson(writer: JsonWriter, value: PremiumModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("premium_coin")
    intAdapter.toJson(writer, value.coin)
    writer.name("premium_create")
    intAdapter.toJson(writer, value.createTime)
    writer.name("premium_end")
    intAdapter.toJson(writer, value.endTime)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PremiumModel").append(")") }
}
