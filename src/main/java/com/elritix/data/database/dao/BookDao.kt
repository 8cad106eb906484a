/*
 * Declares the Room queries for the book table: inserts that replace a conflicting row, a lookup
 * by bookId that yields null when absent, and an update of one book's chapterLatestUpdate.
 * BookDaoImpl implements them by hand.
 */
package com.elritix.data.database.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.elritix.data.database.entity.BookEntity

@Dao
interface BookDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertBook(book: BookEntity)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertBooks(books: List<BookEntity>)

  @Query("update `book` set chapterLatestUpdate=:chapterLatestUpdate where bookId=:bookId")
  fun updateChapterLatestUpdate(bookId: Int, chapterLatestUpdate: Int)

  @Query("select * from book where bookId=:bookId")
  fun getBook(bookId: Int): BookEntity?
}
