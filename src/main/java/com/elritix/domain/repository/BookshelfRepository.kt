package com.elritix.domain.repository

import io.reactivex.Completable
import io.reactivex.v

/**
 * Shelf queries take string identifiers, unlike BookRepository, which uses Int ids.
 */
interface BookshelfRepository {
    /**
     * The book is stored with a chapter and a reading position, both passed as strings.
     */
    fun addBook(bookId: String, chapterId: String, position: String): Completable
    fun removeBook(bookId: String): Completable
    fun isShelved(bookId: String): v<Boolean>
    fun isSubscribed(chapterId: String, sign: String): v<Boolean>
    /**
     * Needs the sign and coin values as well as the book and chapter ids.
     */
    fun isPurchased(bookId: String, chapterId: String, sign: String, coin: String): v<Boolean>
    fun isFavorite(bookId: String, type: String): v<Boolean>
    fun isDownloaded(id: String): v<Boolean>
}
