/*
 * Converts between JSON objects and UserModel by hand, mapping snake_case keys such as user_id and
 * sign_in onto the model's properties. fromJson walks the object once, matches each key against
 * the options table and reads its value with one of three shared primitive adapters, skipping keys
 * not in the table. The collected nullable locals are then merged with a default UserModel, so
 * absent keys take its defaults. toJson writes all twelve keys back in the same fixed order.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserModel>() {
    /**
     * Each key's position in this list is the index selectName returns, so the when branches in
     * fromJson depend on this order; inserting or reordering a key means renumbering those
     * branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_id",
        "user_nick",
        "user_avatar",
        "user_mobile",
        "user_reg_time",
        "user_vip_level",
        "user_vip_time",
        "user_vip_expiry",
        "user_coin",
        "user_premium",
        "sign_in",
        "vip_state"
    )

    /**
     * One Int adapter is shared by all seven integer properties; stringAdapter and booleanAdapter
     * are likewise reused for the three string and two boolean properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nick"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "checkIn"
    )

    override fun fromJson(reader: JsonReader): UserModel {
        reader.beginObject()
        // Each local stays null until its key is seen, so null here means the key was absent, not
        // that the JSON held null.
        var id: Int? = null
        var nick: String? = null
        var avatar: String? = null
        var mobile: String? = null
        var regTime: Int? = null
        var vipLevel: Int? = null
        var vipTime: Int? = null
        var vipExpiry: Int? = null
        var coin: Int? = null
        var premium: Int? = null
        var checkIn: Boolean? = null
        var vipState: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any known key ends in a JsonDataException, so {"user_coin":
                // null} fails while leaving user_coin out succeeds.
                0 -> id = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> nick = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'nick' was null at ${reader.path}")
                2 -> avatar = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
                3 -> mobile = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'mobile' was null at ${reader.path}")
                4 -> regTime = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'regTime' was null at ${reader.path}")
                5 -> vipLevel = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'vipLevel' was null at ${reader.path}")
                6 -> vipTime = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'vipTime' was null at ${reader.path}")
                7 -> vipExpiry = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'vipExpiry' was null at ${reader.path}")
                8 -> coin = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'coin' was null at ${reader.path}")
                9 -> premium = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'premium' was null at ${reader.path}")
                10 -> checkIn = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'checkIn' was null at ${reader.path}")
                11 -> vipState = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'vipState' was null at ${reader.path}")
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and then its
                    // value are both skipped; a nested object or array under an unknown key is
                    // skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built once per call only to supply defaults; for example {"user_id": 7} yields id 7 with
        // the other eleven properties copied from this instance.
        val preValue = UserModel()
        return UserModel(
            id ?: preValue.id,
            nick ?: preValue.nick,
            avatar ?: preValue.avatar,
            mobile ?: preValue.mobile,
            regTime ?: preValue.regTime,
            vipLevel ?: preValue.vipLevel,
            vipTime ?: preValue.vipTime,
            vipExpiry ?: preValue.vipExpiry,
            coin ?: preValue.coin,
            premium ?: preValue.premium,
            checkIn ?: preValue.checkIn,
            vipState ?: preValue.vipState
        )
    }

    /**
     * Keys are never omitted here: every property is written, so a model read from a partial
     * object comes back out with all twelve keys.
     */
    override fun toJson(writer: JsonWriter, value: UserModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value.id)
        writer.name("user_nick")
        stringAdapter.toJson(writer, value.nick)
        writer.name("user_avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("user_mobile")
        stringAdapter.toJson(writer, value.mobile)
        writer.name("user_reg_time")
        intAdapter.toJson(writer, value.regTime)
        writer.name("user_vip_level")
        intAdapter.toJson(writer, value.vipLevel)
        writer.name("user_vip_time")
        intAdapter.toJson(writer, value.vipTime)
        writer.name("user_vip_expiry")
        intAdapter.toJson(writer, value.vipExpiry)
        writer.name("user_coin")
        intAdapter.toJson(writer, value.coin)
        writer.name("user_premium")
        intAdapter.toJson(writer, value.premium)
        // checkIn goes out under sign_in, the same key fromJson reads at index 10, so the output
        // can be parsed again.
        writer.name("sign_in")
        booleanAdapter.toJson(writer, value.checkIn)
        writer.name("vip_state")
        booleanAdapter.toJson(writer, value.vipState)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserModel)"
}
