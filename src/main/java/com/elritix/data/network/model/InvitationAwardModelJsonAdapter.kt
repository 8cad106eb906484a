/*
 * Converts InvitationAwardModel to and from JSON, translating the wire key cash to and from the
 * property money. Reading skips unrelated keys, rejects an explicit null, and uses 0 when cash is
 * absent; writing always emits cash.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InvitationAwardModelJsonAdapter(moshi: Moshi) : JsonAdapter<InvitationAwardModel>() {

    /**
     * Only the wire name cash is matched; a key named money would be treated as unknown and
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cash")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "money")

    override fun toString(): String {
        return "GeneratedJsonAdapter(InvitationAwardModel)"
    }

    override fun fromJson(reader: JsonReader): InvitationAwardModel {
        reader.beginObject()
        var money: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> money = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'money' was null at " + reader.path
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val default = InvitationAwardModel()
        // Copies the read amount onto a default instance, e.g. {"cash":50} gives money 50 and {}
        // gives money 0.
        return default.copy(money = money ?: default.money)
    }

    override fun toJson(writer: JsonWriter, value: InvitationAwardModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cash")
        intAdapter.toJson(writer, value.money)
        writer.endObject()
    }
}
