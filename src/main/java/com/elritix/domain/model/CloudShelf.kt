/*
 * Immutable six-field shelf record whose generated equality compares every field.
 */
package com.elritix.domain.model

data class CloudShelf(
    val bookId: Int,
    val favTime: Int,
    val bookName: String,
    val bookUpdate: Int,
    val lastChapterId: Int,
    val lastChapterTitle: String
)
