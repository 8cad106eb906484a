/*
 * Reads and writes PasswordModel as a JSON object with the keys mobile, password and smscode.
 * fromJson requires mobile and password: it throws JsonDataException when either holds a null and
 * again, after the object is closed, when either is missing. smscode may be null or absent, and a
 * flag records whether it appeared. toJson writes all three names in a fixed order and throws when
 * given a null model.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PasswordModelJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mobile", "password", "smscode"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mobile")
    /**
     * This separate adapter is used only for smscode, where a null read from the JSON is kept
     * rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "smsCode")

    override fun fromJson(reader: JsonReader): PasswordModel {
        reader.beginObject()
        var mobile: String? = null
        var password: String? = null
        var smsCode: String? = null
        // The flag records that smscode was present, so the value read, null included, is used
        // instead of the constructor default.
        var smsCodeSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mobile = stringAdapter.fromJson(reader).apply {
                    if (this == null) {
                        throw JsonDataException("Non-null value 'mobile' was null at ${reader.path}")
                    }
                }
                1 -> password = stringAdapter.fromJson(reader).apply {
                    if (this == null) {
                        throw JsonDataException("Non-null value 'password' was null at ${reader.path}")
                    }
                }
                2 -> {
                    smsCode = nullableStringAdapter.fromJson(reader)
                    smsCodeSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so the whole object is consumed before a missing key
        // is reported; for example, {"password":"x"} fails here on mobile.
        if (mobile == null) {
            throw JsonDataException("Required property 'mobile' missing at ${reader.path}")
        }
        if (password == null) {
            throw JsonDataException("Required property 'password' missing at ${reader.path}")
        }
        // This instance is built only to read the default smsCode, which is used when the input
        // had no smscode key.
        val result = PasswordModel(
            mobile = mobile,
            password = password
        )
        return PasswordModel(
            mobile = mobile,
            password = password,
            smsCode = if (smsCodeSet) smsCode else result.smsCode
        )
    }

    override fun toJson(writer: JsonWriter, value: PasswordModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobile")
        stringAdapter.toJson(writer, value.mobile)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("smscode")
        nullableStringAdapter.toJson(writer, value.smsCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PasswordModel)"
}
