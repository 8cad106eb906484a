/*
 * Converts RegisterModel to and from a JSON object with four string keys, and one String adapter
 * serves all of them. fromJson accepts the keys in any order and skips unknown ones. It throws
 * JsonDataException when any known key holds a null, and it fills each missing key from a
 * default-constructed RegisterModel, so an empty object yields four empty strings. toJson writes
 * the four names in a fixed order and throws when given a null model.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegisterModelJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mobile", "password", "smscode", "nickname"
    )
    /**
     * Null results from this shared adapter are not rejected by the adapter; each branch in
     * fromJson rejects them itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mobile")

    override fun fromJson(reader: JsonReader): RegisterModel {
        reader.beginObject()
        var mobile: String? = null
        var password: String? = null
        var smsCode: String? = null
        var nickName: String? = null
        // A key repeated in the input is read each time, and the last value is kept because each
        // branch overwrites its local variable.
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
                2 -> smsCode = stringAdapter.fromJson(reader).apply {
                    if (this == null) {
                        throw JsonDataException("Non-null value 'smsCode' was null at ${reader.path}")
                    }
                }
                3 -> nickName = stringAdapter.fromJson(reader).apply {
                    if (this == null) {
                        throw JsonDataException("Non-null value 'nickName' was null at ${reader.path}")
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys take their values from this no-argument instance; for example,
        // {"mobile":"1"} gives mobile "1" and an empty password, smscode and nickname.
        val instance = RegisterModel()
        return RegisterModel(
            mobile = mobile ?: instance.mobile,
            password = password ?: instance.password,
            smsCode = smsCode ?: instance.smsCode,
            nickName = nickName ?: instance.nickName
        )
    }

    /**
     * All four pairs are written, and none can be null because every property is a non-null
     * String.
     */
    override fun toJson(writer: JsonWriter, value: RegisterModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobile")
        stringAdapter.toJson(writer, value.mobile)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("smscode")
        stringAdapter.toJson(writer, value.smsCode)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterModel)"
}
