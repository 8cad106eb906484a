package com.elritix.data.database.dao

import com.elritix.data.database.entity.BookLibraryEntity
import io.reactivex.Flowable

interface ChapterDao {
  fun insertEntry(entry: BookLibraryEntity)

  /**
   * The Flowable emits again whenever the row for bookId changes.
   */
  fun observeEntry(bookId: Int): Flowable<BookLibraryEntity>

  fun getEntry(bookId: Int): BookLibraryEntity?

  fun observeRecentlyRead(): Flowable<List<BookLibraryEntity>>

  fun observeFavorites(): Flowable<List<BookLibraryEntity>>

  /**
   * Sets favorite = 1 and stamps readTime, a Long, on the book's row.
   */
  fun markFavorite(bookId: Int, readTime: Long)

  fun unfavorite(bookId: Int)
}
