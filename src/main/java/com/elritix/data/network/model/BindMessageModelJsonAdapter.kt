/*
 * Converts between a JSON object with one "accounts" array and a BindMessageModel using Moshi.
 * Unknown keys are skipped. A missing "accounts" key falls back to the model's empty-list default.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BindMessageModelJsonAdapter(moshi: Moshi) : JsonAdapter<BindMessageModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accounts")

    /**
     * Each element is read as a String through a parameterized List adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "accounts"
    )

    override fun fromJson(reader: JsonReader): BindMessageModel {
        reader.beginObject()
        var accounts: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Present but null is an error, while an absent key is not. {} gives the default
                // list, but {"accounts":null} throws JsonDataException.
                0 -> accounts = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'accounts' was null at ${reader.path}"
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val defaults = BindMessageModel()
        return BindMessageModel(
            accounts = accounts ?: defaults.accounts
        )
    }

    /**
     * A null model throws instead of writing JSON null. The accounts key is always written, even
     * when the list is empty.
     */
    override fun toJson(writer: JsonWriter, model: BindMessageModel?) {
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accounts")
        listOfStringAdapter.toJson(writer, model.accounts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BindMessageModel)"
}
