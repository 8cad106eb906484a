/*
 * Converts between a JSON object and a BenefitsListModel using Moshi. fromJson matches each key
 * against a fixed name table, reads its value into a nullable local, and then fills any key that
 * never appeared from a default-constructed BenefitsListModel. toJson writes all twelve fields
 * back under the same snake_case names. Every field is read and written through just two shared
 * delegate adapters, one for Int and one for String.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BenefitsListModelJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitsListModel>() {
    /**
     * selectName returns a key's position in this list, so the branches 0 to 11 in fromJson depend
     * on this exact order. Adding a key means adding it both here and as a new branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "unit",
        "reward_value",
        "status_code",
        "task_name",
        "desc",
        "icon",
        "max",
        "progress",
        "progress_unit",
        "action_name",
        "action"
    )

    /**
     * This one adapter serves all four numeric fields: id, reward_value, max and progress.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * This one adapter serves all eight text fields, from unit through action.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "unit")

    /**
     * An absent key and an explicit JSON null are handled differently. An absent key leaves its
     * local null, so the default is used. An explicit null makes the delegate return null, which
     * throws JsonDataException. For example, {"id":5,"foo":[1]} gives id 5, skips foo, and takes
     * every other field from BenefitsListModel(). If a key repeats, the last value read wins.
     */
    override fun fromJson(reader: JsonReader): BenefitsListModel {
        reader.beginObject()
        var id: Int? = null
        var unit: String? = null
        var rewardValue: Int? = null
        var statusCode: String? = null
        var taskName: String? = null
        var desc: String? = null
        var icon: String? = null
        var max: Int? = null
        var progress: Int? = null
        var progressUnit: String? = null
        var actionName: String? = null
        var action: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'id' was null at ${reader.path}"
                )

                1 -> unit = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'unit' was null at ${reader.path}"
                )

                2 -> rewardValue = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'rewardValue' was null at ${reader.path}"
                )

                3 -> statusCode = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'statusCode' was null at ${reader.path}"
                )

                4 -> taskName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'taskName' was null at ${reader.path}"
                )

                5 -> desc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'desc' was null at ${reader.path}"
                )

                6 -> icon = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'icon' was null at ${reader.path}"
                )

                7 -> max = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'max' was null at ${reader.path}"
                )

                8 -> progress = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'progress' was null at ${reader.path}"
                )

                9 -> progressUnit = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'progressUnit' was null at ${reader.path}"
                )

                10 -> actionName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'actionName' was null at ${reader.path}"
                )

                11 -> action = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'action' was null at ${reader.path}"
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be skipped as well as the name. Otherwise the next
                    // selectName would land on the value instead of the next key.
                    reader.skipValue()
                }
            }
        }
        // The closing brace must be consumed before returning, so that a caller reading an
        // enclosing array or object stays positioned correctly.
        reader.endObject()
        // A throwaway default instance supplies the values for absent keys, so the defaults live
        // only in the model's constructor.
        val defaults = BenefitsListModel()
        return BenefitsListModel(
            id = id ?: defaults.id,
            unit = unit ?: defaults.unit,
            rewardValue = rewardValue ?: defaults.rewardValue,
            statusCode = statusCode ?: defaults.statusCode,
            taskName = taskName ?: defaults.taskName,
            desc = desc ?: defaults.desc,
            icon = icon ?: defaults.icon,
            max = max ?: defaults.max,
            progress = progress ?: defaults.progress,
            progressUnit = progressUnit ?: defaults.progressUnit,
            actionName = actionName ?: defaults.actionName,
            action = action ?: defaults.action
        )
    }

    /**
     * Every field is written, even when it equals its default. A null model throws instead of
     * writing JSON null, unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, model: BenefitsListModel?) {
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // These names must match the options table above, so that output read back by fromJson
        // lands on the same fields.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, model.id)
        writer.name("unit")
        stringAdapter.toJson(writer, model.unit)
        writer.name("reward_value")
        intAdapter.toJson(writer, model.rewardValue)
        writer.name("status_code")
        stringAdapter.toJson(writer, model.statusCode)
        writer.name("task_name")
        stringAdapter.toJson(writer, model.taskName)
        writer.name("desc")
        stringAdapter.toJson(writer, model.desc)
        writer.name("icon")
        stringAdapter.toJson(writer, model.icon)
        writer.name("max")
        intAdapter.toJson(writer, model.max)
        writer.name("progress")
        intAdapter.toJson(writer, model.progress)
        writer.name("progress_unit")
        stringAdapter.toJson(writer, model.progressUnit)
        writer.name("action_name")
        stringAdapter.toJson(writer, model.actionName)
        writer.name("action")
        stringAdapter.toJson(writer, model.action)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BenefitsListModel)"
}
