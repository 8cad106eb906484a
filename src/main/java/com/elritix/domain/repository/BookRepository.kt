package com.elritix.domain.repository

import com.elritix.domain.model.Book
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.model.BookExtension
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.CloudShelf
import com.elritix.domain.model.ShelfOp

import io.reactivex.Completable
import io.reactivex.h
import io.reactivex.v

/**
 * Streams typed h may emit more than once, v-typed calls return a single result, and the plain
 * methods run synchronously.
 */
interface BookRepository {

    fun loadBooks(): h<List<BookAndExtension>>

    fun loadRecentBooks(): h<List<BookAndExtension>>

    fun loadBook(bookId: Int): v<Book>

    fun loadBookAndExtension(bookId: Int): v<BookAndExtension>

    fun loadBookExtension(bookId: Int): h<BookExtension>

    /**
     * When refresh is true the chapter list is fetched again instead of reused.
     */
    fun loadChapters(bookId: Int, refresh: Boolean): v<List<Chapter>>

    /**
     * The refresh flag works as in loadChapters, here for one chapter's text.
     */
    fun loadChapterContent(bookId: Int, chapterId: Int, refresh: Boolean): v<String>

    fun loadCloudShelf(): v<List<CloudShelf>>

    fun syncBook(bookId: Int): Completable

    fun refreshBook(bookId: Int): Completable

    fun deleteBooks(ids: IntArray): Completable

    /**
     * The op and id arrays are read pairwise, so they must be the same length.
     */
    fun updateBooks(op: IntArray, id: IntArray): Completable

    /**
     * Synchronous: it returns the pending shelf operations directly.
     */
    fun loadShelfOps(): List<ShelfOp>

    fun saveBook(bookId: Int)

    fun saveReadProgress(bookId: Int, chapterId: Int, chapterTitle: String, position: Int)

    fun deleteBook(bookId: Int)

    fun markBookRead(bookId: Int)
}
