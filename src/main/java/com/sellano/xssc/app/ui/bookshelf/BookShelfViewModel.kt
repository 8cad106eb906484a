/*
 * Loads the shelf books and the recommended banners from two repositories and exposes each result
 * as a BehaviorSubject, so a subscriber always gets the latest value first.
 */
package com.sellano.xssc.app.ui.bookshelf

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.repository.BookRepository
import com.elritix.domain.repository.RankRepository
import io.reactivex.subjects.BehaviorSubject

class BookShelfViewModel(
    private val recommendRepository: RankRepository,
    private val bookRepository: BookRepository
) : BaseViewModel() {
    val bookshelfSubject: BehaviorSubject<List<BookAndExtension>> = BehaviorSubject.create()
    val bannerSubject: BehaviorSubject<List<ShelfBannerItem>> = BehaviorSubject.create()

    fun loadBookshelf() {
        addDisposable(bookRepository.loadShelf()
                .subscribe({ books -> bookshelfSubject.onNext(books) }, Throwable::printStackTrace))
    }

    fun loadBanner() {
        addDisposable(recommendRepository.loadRecommend("bookshelf")
                .map { banners -> banners.data.map { ShelfBannerItem(it) } }
                .doOnSuccess(bannerSubject::onNext)
                .onErrorReturn { listOf() }
                .subscribe())
    }
}
