/*
 * Stores the loaded book in the presenter's mBook, which drives the page header.
 */
package com.evbetor.app.ui.reader.endpage

import com.elritix.domain.model.Book
import io.reactivex.functions.Consumer

internal class BookConsumer(private val presenter: EndPagePresenter) : Consumer<Book> {
    override fun accept(t: Book) {
        presenter.mBook.setValue(t)
    }
}
