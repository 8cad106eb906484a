/*
 * Six immutable integer balances; gold and cash each pair a total with a remaining amount.
 */
package com.elritix.domain.model

data class Balance(
        val coin: Int,
        val premium: Int,
        val goldTotal: Int,
        val goldRemain: Int,
        val cashTotal: Int,
        val cashRemain: Int
)
