/*
 * Reads and writes a ShelfSyncModel as a JSON object with the keys "save", "del" and "hidden",
 * using Moshi adapters for the two int arrays and the int. fromJson walks the object once, matches
 * each name by index against a prebuilt options list, and skips unknown keys with their values. A
 * per-field flag records whether "save" or "del" appeared, so an explicit null is kept, while an
 * absent key takes the value from a no-argument ShelfSyncModel. toJson writes all three keys in a
 * fixed order.
 */
package com.elritix.data.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShelfSyncModelJsonAdapter(moshi: Moshi) : JsonAdapter<ShelfSyncModel>() {
    /**
     * The order of these strings fixes the indices 0, 1 and 2 that selectName returns in fromJson,
     * so reordering them would send values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("save", "del", "hidden")

    private val nullableIntArrayAdapter: JsonAdapter<IntArray?> =
        moshi.adapter(IntArray::class.java, emptySet(), "save")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "hidden")

    override fun fromJson(reader: JsonReader): ShelfSyncModel {
        reader.beginObject()
        // The flag separates a present null from an absent key: {"save": null} yields save = null,
        // while {} yields the default save.
        var save: IntArray? = null;
        var save_set = false
        var del: IntArray? = null;
        var del_set = false
        var hidden: Int? = null;
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    save = nullableIntArrayAdapter.fromJson(reader)
                    save_set = true
                }
                1 -> {
                    del = nullableIntArrayAdapter.fromJson(reader)
                    del_set = true
                }
                // hidden needs no flag because a JSON null is rejected here instead of falling
                // back to the default; only an absent key leaves it null, which then selects
                // result.hidden.
                2 -> hidden =
                    intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'hidden' was null at ${reader.path}")
            }
        }
        reader.endObject()
        // Fields absent from the JSON fall back to the model's defaults
        val result = ShelfSyncModel()
        return ShelfSyncModel(
            save = if (save_set) save else result.save,
            del = if (del_set) del else result.del,
            hidden = if (hidden != null) hidden else result.hidden
        )
    }

    override fun toJson(writer: JsonWriter, value: ShelfSyncModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output order matches the options list, but input order does not matter because fromJson
        // matches keys by name.
        writer.name("save")
        nullableIntArrayAdapter.toJson(writer, value.save)
        writer.name("del")
        nullableIntArrayAdapter.toJson(writer, value.del)
        writer.name("hidden")
        intAdapter.toJson(writer, value.hidden)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShelfSyncModel)"
}
