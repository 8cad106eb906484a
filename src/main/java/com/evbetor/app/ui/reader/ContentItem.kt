/*
 * A data class whose equality and hashCode cover all five properties, the private chapterId
 * included.
 */
package com.evbetor.app.ui.reader

import com.evbetor.app.ui.reader.reader.ChapterPager

data class ContentItem(
        private val chapterId: Int,
        val position: Int,
        val direction: Int,
        val autoFlip: Boolean,
        val chapterItem: ChapterPager
) {
    companion object
}
