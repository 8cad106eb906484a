/*
 * A user's profile and VIP state; a plain class, so instances compare by identity, and the private
 * fields such as coin are readable only inside it.
 */
package com.elritix.domain.model

class UserInfo(val id: Int,
               val nick: String,
               val avatar: String,
               val mobile: String,
               private val regTime: Int,
               val vipLevel: Int,
               private val vipTime: Int,
               val vipExpiry: Int,
               private val coin: Int,
               private val premium: Int,
               private val checkIn: Boolean,
               val vipState: Boolean)
