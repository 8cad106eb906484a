/*
 * Converts MobileModel to and from a JSON object keyed mobile and smscode, with one String adapter
 * shared by both fields. Reading keeps the last value for each known key and skips unknown ones;
 * writing emits both keys in a fixed order.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MobileModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MobileModel>() {
  /**
   * The JSON key is smscode while the property is smsCode; selectName returns 0 for mobile and 1
   * for smscode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobile", "smscode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mobile")

  override fun fromJson(reader: JsonReader): MobileModel {
    var mobile: String? = null
    var smsCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            mobile = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'mobile' was null at ${reader.path}")
        }
        1 -> {
            smsCode = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'smsCode' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both fields required, the object is built once; e.g. {"mobile":"1"} throws for the
    // missing smsCode.
    return MobileModel(
        mobile = mobile ?: throw JsonDataException("Required property 'mobile' missing at ${reader.path}"),
        smsCode = smsCode ?: throw JsonDataException("Required property 'smsCode' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: MobileModel?) {
    // A null model throws instead of writing JSON null; wrapping the adapter with nullSafe()
    // allows that.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobile")
    stringAdapter.toJson(writer, value.mobile)
    writer.name("smscode")
    stringAdapter.toJson(writer, value.smsCode)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MobileModel)"
}
