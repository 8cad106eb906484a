/*
 * Maps fetched chapter content to a ContentItem with offset -1, direction -1 (the chapter before)
 * and autoFlip true, wrapping it in a ChapterPager keyed by the presenter's bookId and index.
 */
package com.evbetor.app.ui.reader

import com.evbetor.app.ui.reader.reader.ChapterPager
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.ChapterContent
import io.reactivex.functions.Function

private class ReloadItemMapper
(
    private val chapter: Chapter, private val presenter: ReaderPresenter, private val index: Int
) : Function<ChapterContent, ContentItem> {
    override fun apply(chapterContent: ChapterContent): ContentItem {
        return ContentItem(chapter.id, -1, -1, true, ChapterPager(presenter.bookId, index, chapter.title, chapterContent))
    }
}
