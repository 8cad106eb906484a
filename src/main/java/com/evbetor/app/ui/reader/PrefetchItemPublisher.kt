/*
 * Forwards each ContentItem it receives to the presenter's contentItemSubject;
 * loadNeighbourChapter attaches it with doOnSuccess.
 */
package com.evbetor.app.ui.reader

import io.reactivex.functions.Consumer

internal class PrefetchItemPublisher
(
    private val presenter: ReaderPresenter,
    private val index: Int
) : Consumer<ContentItem> {
    override fun accept(contentItem: ContentItem) {
        presenter.contentItemSubject.onNext(contentItem)
    }
}
