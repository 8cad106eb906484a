/*
 * Holds a user's account fields, mostly defaulted to zero, empty or false.
 */
package com.elritix.data.database.entity

data class UserEntity(
        @JvmField var uid: Int = 0,
        @JvmField var nick: String = "",
        @JvmField var avatar: String = "",
        @JvmField var mobile: String = "",
        @JvmField var regTime: Int = 0,
        @JvmField var vipLevel: Int = 0,
        @JvmField var vipTime: Int = 0,
        @JvmField var vipExpiredTime: Int = 0,
        @JvmField var coin: Int = 0,
        @JvmField var premium: Int = 0,
        @JvmField var checkedIn: Boolean = false,
        @JvmField var vipState: Boolean = false,
        @JvmField var token: String? = null,
        @JvmField var lastLoginTime: Int? = null)
