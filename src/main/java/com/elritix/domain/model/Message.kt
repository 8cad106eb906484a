/*
 * Immutable pair of an integer code and a description string, compared by value.
 */
package com.elritix.domain.model

data class Message(
    val code: Int,
    val desc: String
)
