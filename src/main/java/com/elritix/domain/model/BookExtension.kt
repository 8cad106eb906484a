/*
 * Keeps a book id with its chapter id, position and title, its read time and a favorite flag.
 */
package com.elritix.domain.model

data class BookExtension(
        val bookId: Int,
        val chapterId: Int,
        val chapterPosition: Int,
        val chapterTitle: String,
        val readTime: Long,
        val favorite: Boolean
)
