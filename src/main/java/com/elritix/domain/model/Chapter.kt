/*
 * Immutable chapter record whose equals, hashCode and copy cover all nine fields.
 */
package com.elritix.domain.model

data class Chapter(
    val id: Int,
    val bookId: Int,
    val title: String,
    val vip: Int,
    val code: Int,
    val sequence: Int,
    val wordCount: Int,
    val pubTime: Int,
    val price: Int
)
