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
    fun sendSmsCode(bookId: String): Completable
    fun wechatLogin(bookId: String): Single<Boolean>
    fun login(chapterId: String, sign: String): Single<Boolean>
    /**
     * Needs the sign and coin values as well as the book and chapter ids.
     */
    fun register(bookId: String, chapterId: String, sign: String, coin: String): Single<Boolean>
    fun qqLogin(bookId: String, type: String): Single<Boolean>
    fun checkMobile(id: String): Single<Boolean>
}
