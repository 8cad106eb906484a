/*
 * Maps the user JSON object onto UserModel. Its keys carry a user_ prefix except sign_in and
 * vip_state, which become checkIn and vipState. When a key is absent, integer fields default to 0,
 * strings to empty and booleans to false.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserModel(
    @Json(name = "user_id") val id: Int = 0,
    @Json(name = "user_nick") val nick: String = "",
    @Json(name = "user_avatar") val avatar: String = "",
    @Json(name = "user_mobile") val mobile: String = "",
    @Json(name = "user_reg_time") val regTime: Int = 0,
    @Json(name = "user_vip_level") val vipLevel: Int = 0,
    @Json(name = "user_vip_time") val vipTime: Int = 0,
    @Json(name = "user_vip_expiry") val vipExpiry: Int = 0,
    @Json(name = "user_coin") val coin: Int = 0,
    @Json(name = "user_premium") val premium: Int = 0,
    @Json(name = "sign_in") val checkIn: Boolean = false,
    @Json(name = "vip_state") val vipState: Boolean = false
)
