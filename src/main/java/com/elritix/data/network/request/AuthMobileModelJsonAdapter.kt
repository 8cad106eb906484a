/*
 * Converts AuthMobileModel to and from a JSON object with keys mobile and password, reading both
 * through one shared String adapter. Reading walks the object's names, keeps the last value seen
 * for each known key and skips the others, then fills any key that never appeared from a
 * default-constructed instance. Writing always emits both keys in a fixed order.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthMobileModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthMobileModel>() {
  /**
   * Index order here fixes the selectName cases below: 0 is mobile, 1 is password.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobile", "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mobile")

  override fun fromJson(reader: JsonReader): AuthMobileModel {
    var mobile: String? = null
    var password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null fails even though an absent key is allowed, e.g. {"mobile":null}
            // throws while {} yields two empty strings.
            mobile = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'mobile' was null at ${reader.path}")
        }
        1 -> {
            password = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'password' was null at ${reader.path}")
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
    var result = AuthMobileModel()
    result = AuthMobileModel(
        mobile = mobile ?: result.mobile,
        password = password ?: result.password
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: AuthMobileModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobile")
    stringAdapter.toJson(writer, value.mobile)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AuthMobileModel)"
}
