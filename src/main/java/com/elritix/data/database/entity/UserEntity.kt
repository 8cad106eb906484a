package com.elritix.data.database.entity

/**
 * The token and lastLoginTime are nullable with null defaults, unlike the other fields. All other
 * fields default to zero, empty or false, so a default instance cannot be told from real zero
 * values.
 */
data class UserEntity(
        var uid: Int = 0,
        var nick: String = "",
        var avatar: String = "",
        var mobile: String = "",
        var regTime: Int = 0,
        var vipLevel: Int = 0,
        var vipTime: Int = 0,
        var vipExpiredTime: Int = 0,
        var coin: Int = 0,
        var premium: Int = 0,
        var checkedIn: Boolean = false,
        var vipState: Boolean = false,
        var token: String? = null,
        var lastLoginTime: Int? = null)
