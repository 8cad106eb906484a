/*
 * Keeps the manager screen's book list and messages in BehaviorSubjects, so late subscribers get
 * the latest value. BookListConsumer pushes whatever the repository load emits into booksSubject.
 * DeleteBookAction wraps a single removeFromShelf call for use with Completable.fromAction.
 */
package com.evbetor.app.ui.bookshelf.manager

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.repository.BookRepository

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class BookshelfManagerViewModel(val bookRepository: BookRepository) : BaseViewModel() {
    val booksSubject: BehaviorSubject<List<BookAndExtension>> = BehaviorSubject.create()
    val messageSubject: BehaviorSubject<String> = BehaviorSubject.create()

    inner class DeleteBookAction(private val bookId: Int) : Action {
        override fun run() {
            bookRepository.removeFromShelf(bookId)
        }
    }

    inner class BookListConsumer : Consumer<Any> {
        override fun accept(t: Any) {
            @Suppress("UNCHECKED_CAST")
            val bookList = t as List<BookAndExtension>
            booksSubject.onNext(bookList)
        }
    }
}
