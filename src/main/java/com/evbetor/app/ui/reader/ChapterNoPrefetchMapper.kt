/*
 * Maps fetched chapter content to a ContentItem with offset -1, direction 1 and autoFlip false,
 * wrapping it in a ChapterPager keyed by the presenter's current bookId and index.
 */
package com.evbetor.app.ui.reader

import com.evbetor.app.ui.reader.reader.ChapterPager
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.ChapterContent
import io.reactivex.functions.Function

private class ChapterNoPrefetchMapper
(
    private val chapter: Chapter, private val presenter: ReaderPresenter, private val index: Int
) : Function<ChapterContent, ContentItem> {
    override fun apply(chapterContent: ChapterContent): ContentItem {
        return ContentItem(chapter.id, -1, 1, false, ChapterPager(presenter.bookId, index, chapter.title, chapterContent))
    }
}
