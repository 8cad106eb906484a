package com.elritix.domain.repository

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Shelf queries take string identifiers, unlike BookRepository, which uses Int ids.
 */
interface BookshelfRepository {
    /**
     * The book is stored with a chapter and a reading position, both passed as strings.
     */
    fun addBook(bookId: String, chapterId: String, position: String): Completable
    fun removeBook(bookId: String): Completable
    fun isShelved(bookId: String): Single<Boolean>
    fun isSubscribed(chapterId: String, sign: String): Single<Boolean>
    /**
     * Needs the sign and coin values as well as the book and chapter ids.
     */
    fun isPurchased(bookId: String, chapterId: String, sign: String, coin: String): Single<Boolean>
    fun isFavorite(bookId: String, type: String): Single<Boolean>
    fun isDownloaded(id: String): Single<Boolean>
}
