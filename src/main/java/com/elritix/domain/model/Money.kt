/*
 * Not a data class, so two instances are equal only by reference, not by amount.
 */
package com.elritix.domain.model

class Money(
    val money: Int
)
