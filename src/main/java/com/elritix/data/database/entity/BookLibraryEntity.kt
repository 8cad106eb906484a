/*
 * Stores per-book reading state: chapter id, position and title, read time and a favourite flag.
 */
package com.elritix.data.database.entity

data class BookLibraryEntity(
        @JvmField var bookId: Int = 0,
        @JvmField var chapterId: Int = 0,
        @JvmField var chapterPosition: Int = 0,
        @JvmField var chapterTitle: String = "",
        @JvmField var readTime: Long = 0,
        @JvmField var favorite: Boolean = false

)
