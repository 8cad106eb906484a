/*
 * Holds the end page's state as ObservableValue fields that the consumer classes write and
 * EndPageActivity observes, along with the repositories and book id its loads use. mBook starts
 * null, the lists start empty and mMessage starts as an empty string.
 */
package com.evbetor.app.ui.reader.endpage

import com.evbetor.app.ui.BaseViewModel
import com.evbetor.app.ui.reader.ObservableValue
import com.elritix.domain.model.Book
import com.elritix.domain.model.SearchBook
import com.elritix.domain.model.Selected
import com.elritix.domain.repository.BannerRepository
import com.elritix.domain.repository.BookRepository
import com.elritix.domain.repository.HistoryRepository
import io.reactivex.disposables.CompositeDisposable

internal class EndPagePresenter(val bookId: Int,
                                val bookRepo: BookRepository,
                                val searchRepo: HistoryRepository,
                                val boutiqueRepository: BannerRepository) : BaseViewModel() {
    val mBook = ObservableValue<Book?>(null)
    val mAuthorBooks = ObservableValue<List<SearchBook>>(emptyList())
    val mChoiceBooks = ObservableValue<List<Selected>>(emptyList())
    val mMessage = ObservableValue<String>("")

    /**
     * Takes the book-info, banner and prise disposables that EndPageActivity registers; the
     * same-author load goes through addDisposable instead.
     */
    val disposables3 = CompositeDisposable()

}
