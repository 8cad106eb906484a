/*
 * Pushes each same-author search result into the presenter's mAuthorBooks, which the end page
 * observes.
 */
package com.evbetor.app.ui.reader.endpage

import com.elritix.domain.model.SearchBook
import io.reactivex.functions.Consumer

internal class AuthorBooksConsumer(private val presenter: EndPagePresenter) : Consumer<List<SearchBook>> {
    override fun accept(t: List<SearchBook>) {
        presenter.mAuthorBooks.setValue(t)
    }
}
