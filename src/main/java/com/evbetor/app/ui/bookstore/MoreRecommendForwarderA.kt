/*
 * Consumer that casts each received value to a list of books and emits it on the view model's
 * more-recommendations subject.
 */
package com.evbetor.app.ui.bookstore

import com.elritix.domain.model.Book
import io.reactivex.functions.Consumer

class MoreRecommendForwarderA<T>(private val viewModel: BookStoreViewModel) : Consumer<Any> {

    override fun accept(t: Any) {
        viewModel.moreRecommendSubject.onNext(t as (List<Book>))
    }
}
