package com.elritix.domain.repository

import com.elritix.domain.model.Book
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.model.BookExtension
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.CloudShelf
import com.elritix.domain.model.ShelfOp

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Streams typed h may emit more than once, v-typed calls return a single result, and the plain
 * methods run synchronously.
 */
interface BookRepository {

    fun loadBooks(): Flowable<List<BookAndExtension>>

    fun loadRecentBooks(): Flowable<List<BookAndExtension>>

    fun loadBook(bookId: Int): Single<Book>

    fun loadBookAndExtension(bookId: Int): Single<BookAndExtension>

    fun loadBookExtension(bookId: Int): Flowable<BookExtension>

    /**
     * When refresh is true the chapter list is fetched again instead of reused.
     */
    fun loadChapters(bookId: Int, refresh: Boolean): Single<List<Chapter>>

    /**
     * The refresh flag works as in loadChapters, here for one chapter's text.
     */
    fun loadChapterContent(bookId: Int, chapterId: Int, refresh: Boolean): Single<String>

    fun loadCloudShelf(): Single<List<CloudShelf>>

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
