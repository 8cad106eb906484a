package com.elritix.data.database.entity

/**
 * Reading progress and favorite flag for one book. A zero readTime or chapterId is the default,
 * not a real value.
 */
data class BookLibraryEntity(
        var bookId: Int = 0,
        var chapterId: Int = 0,
        var chapterPosition: Int = 0,
        var chapterTitle: String = "",
        var readTime: Long = 0,
        var favorite: Boolean = false

)
