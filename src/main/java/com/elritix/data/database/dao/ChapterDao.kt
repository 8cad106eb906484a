package com.elritix.data.database.dao

import com.elritix.data.database.entity.BookLibraryEntity
import io.reactivex.Flowable

interface ChapterDao {
  fun insertChapter(chapter: BookLibraryEntity)

  /**
   * The Flowable emits again whenever the row for bookId changes.
   */
  fun observeChapter(bookId: Int): Flowable<BookLibraryEntity>

  fun getChapter(bookId: Int): BookLibraryEntity?

  fun observeChapters(): Flowable<List<BookLibraryEntity>>

  fun observeChapterList(): Flowable<List<BookLibraryEntity>>

  /**
   * latestUpdate is a Long, while the book table's chapterLatestUpdate is an Int.
   */
  fun updateLatestUpdate(bookId: Int, latestUpdate: Long)

  fun deleteChapter(bookId: Int)
}
