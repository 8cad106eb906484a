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
 * Flowable streams may emit more than once, Single-typed calls return a single result, and the plain
 * methods run synchronously.
 */
interface BookRepository {

    fun loadShelf(): Flowable<List<BookAndExtension>>

    fun loadHistory(): Flowable<List<BookAndExtension>>

    fun loadBookInfo(bookId: Int): Single<Book>

    fun loadDetail(bookId: Int): Single<BookAndExtension>

    fun loadBookExtension(bookId: Int): Flowable<BookExtension>

    /**
     * When refresh is true the chapter list is fetched again instead of reused.
     */
    fun loadChapters(bookId: Int, refresh: Boolean): Single<List<Chapter>>

    /**
     * The text is served from the chapter cache when present; shield is sent as spread_shield.
     */
    fun getChapterContent(bookId: Int, chapterId: Int, shield: Boolean): Single<String>

    fun loadCloudShelf(): Single<List<CloudShelf>>

    fun addToShelf(bookId: Int): Completable

    fun refreshBook(bookId: Int): Completable

    fun restoreShelfFromCloud(ids: IntArray): Completable

    /**
     * Sends the added and removed book ids of the pending shelf operations, then clears those operations.
     */
    fun syncShelfOps(savedIds: IntArray, deletedIds: IntArray): Completable

    /**
     * Synchronous: it returns the pending shelf operations directly.
     */
    fun loadShelfOps(): List<ShelfOp>

    fun saveBook(bookId: Int)

    fun saveReadProgress(bookId: Int, chapterId: Int, chapterTitle: String, position: Int)

    /** Sends the book's saved reading progress to readlog.save. */
    fun postReadProgress(bookId: Int): Completable

    fun unfavoriteLocally(bookId: Int)

    fun removeFromShelf(bookId: Int)
}
