/*
 * Tests the reader's layout engine on a fixed 480 by 800 area, with native graphics, so text is
 * measured at real widths. The text is one long paragraph, followed by a newline and one short
 * paragraph. The tests check line breaking within the width, pages that continue a split
 * paragraph, and that each page's saved position reopens that page.
 */
package com.evbetor.app.ui.reader

import com.elritix.domain.model.ChapterContent
import com.evbetor.app.ui.reader.reader.ChapterPager
import group.deny.app.reader.TextLayout
import group.deny.reader.a.TextLine
import group.deny.reader.b.TextRenderer
import group.deny.reader.config.ReaderConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testsupport.ServerRunner

/** The engine's rules: a long paragraph broken into lines that fit, and split across pages. */
@RunWith(ServerRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextLayoutTest {

    /**
     * The first paragraph is 15 characters repeated 60 times, 900 characters, which is long enough
     * to need many lines and more than one page.
     */
    private val text = "春日的将军府里，海棠开得正好。".repeat(60) + "\n" + "少年把一壶青梅酒放在石桌上。"

    /**
     * A line's text is the joined text of its words.
     */
    private fun TextLine.text() = words.joinToString("") { it.text }

    private val layout = TextLayout(TextRenderer(), ReaderConfig.defaultConfig()).apply { width = 480f; height = 800f }

    @Test
    fun aLongParagraphBreaksIntoLinesThatFit() {
        val lines = layout.layoutParagraphs(TextLayout.splitParagraphs(text))
        val first = lines.filter { it.offsetOfParagraph == 0 }
        // A line may use the width minus the two second margins: 480 minus marginStart2 and
        // marginEnd2.
        val room = layout.width - layout.config.marginStart2 - layout.config.marginEnd2
        assertTrue(first.size > 10)
        // Joined in order, the first paragraph's lines give back its text, ending newline
        // included.
        assertEquals(text.substringBefore("\n") + "\n", first.joinToString("") { it.text() })
        first.forEachIndexed { i, line ->
            assertEquals(i == 0, line.firstLine)
            assertEquals(i == first.size - 1, line.endLine)
            assertTrue(line.lineWidth <= room)
            // No line opens with closing punctuation: it stays on the line before.
            assertFalse(line.text(), line.text()[0] in "，。")
        }
    }

    @Test
    fun aPageEndingMidParagraphContinuesOnTheNext() {
        val pages = layout.layoutLines(1, layout.layoutParagraphs(TextLayout.splitParagraphs(text)))
        assertTrue(pages.size >= 2)
        // Joined in order, the pages give back the whole text, so nothing is dropped or repeated
        // at a page break.
        assertEquals(text, pages.joinToString("") { p -> p.lines.joinToString("") { it.text() } })
        val second = pages[1].lines[0]
        assertFalse(second.firstLine)
        assertEquals(pages[0].lines.last().offsetOfParagraph, second.offsetOfParagraph)
        // The second page starts inside the paragraph it continues, so its paragraph index is 0
        // and its first line is not a paragraph start.
        assertEquals(0, pages[1].indexOfParagraph)
    }

    @Test
    fun eachPagesSavedPositionReopensThatPage() {
        // Builds a fresh pager over a longer chapter and lays out its pages from position 0, so
        // every reopen starts from the same state.
        fun pager() = ChapterPager(1, 1, "第二章", ChapterContent(1, text + "少年把一壶青梅酒放在石桌上。".repeat(60))).apply { setChapterText(layout); layoutPages(layout, 0) }
        val read = pager()
        assertTrue(read.pageCount >= 3)
        for (i in 0 until read.pageCount) {
            read.setPageIndex(i)
            // As the page view reports the position to save: paragraph start plus offset in it.
            val reopened = pager().apply { setupCurrentPosition(read.paragraphs[read.paragraphIndex].offsetInText + read.paragraphOffset) }
            // Each saved position must land on the page it was taken from.
            assertEquals(i, reopened.pageIndex)
        }
    }
}
