/*
 * Wallet entry with zero or empty defaults, so any field can be omitted.
 */
package com.elritix.domain.model

data class WalletDetail (
    val id: Int = 0,
    val userId: Int = 0,
    val targetId: Int = 0,
    val goldNum: String = "",
    val cashNum: String = "",
    val timeline: Int = 0,
    val clientTime: Int = 0,
    val title: String = ""
){
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore this flag.
     */
    var enabled: Boolean = true
}
