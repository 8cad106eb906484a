/*
 * Forwards each loaded chapter list into the presenter's chapters subject, from which the catalog
 * renders.
 */
package com.evbetor.app.ui.bookdetail.index

import com.elritix.domain.model.Chapter

import io.reactivex.functions.Consumer

internal class ChapterListConsumer(private val presenter: BookIndexPresenter) : Consumer<List<Chapter>> {
    override fun accept(chapters: List<Chapter>) {
        presenter.chapters.onNext(chapters)
    }
}
