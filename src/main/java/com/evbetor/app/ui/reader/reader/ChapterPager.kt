/*
 * Splits one chapter's text into laid-out pages and draws any page of it into a bitmap the caller
 * supplies, mixing text pages with optional ad pages and, for chapter 0, a leading cover page.
 * Callers run setChapterText first so paragraphs and textLength exist, then layoutPages; after
 * that the draw methods, setupCurrentPosition and the navigation queries can be used. The reading
 * position is kept in two forms: pageIndex, and a paragraph index plus offset. The paragraph form
 * is what restorePageIndex uses to find the same text again after the pages are rebuilt. One
 * Canvas is reused for every draw and pointed at each call's output bitmap.
 */
package com.evbetor.app.ui.reader.reader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import com.luhuiguo.chinese.Converter
import com.evbetor.app.util.DateUtils2
import com.evbetor.app.util.PhoneMaskUtils
import com.evbetor.app.widget2.ProgressDrawable
import com.elritix.domain.model.ChapterContent
import group.deny.app.reader.ReaderPageHelper
import group.deny.app.reader.TextLayout
import group.deny.reader.config.OptionConfig
import group.deny.reader.config.ReaderConfig
import group.deny.reader.a.TextPage
import group.deny.reader.a.TextParagraph
import group.deny.reader.b.TextRenderer
import elritix.io.component.utils.DensityUtil

class ChapterPager(
    private val pageSeed: Int,
    val chapterIndex: Int,
    private val title: String,
    private val chapter: ChapterContent
) {
    private val logTag = "ChapterItem"
    private val canvas: Canvas = Canvas()
    private val watermarkDrawable = ProgressDrawable()
    /**
     * Built on the default reader config and read only by drawAdPage, which takes the footer
     * position from it instead of from the caller's layout.
     */
    private val layoutHelper = TextLayout(TextRenderer(), ReaderConfig.defaultConfig())

    private var textLength: Long = 0
    val paragraphs: MutableList<TextParagraph> = ArrayList()
    // page type: 0 = text, 1 = cover, 2 = ad
    private val pages: MutableList<TextPage> = ArrayList()

    /**
     * Paragraph index and character offset of the start of the last saved text page; they survive
     * a relayout, and restorePageIndex turns them back into a page index.
     */
    internal var paragraphIndex: Int = 0
    internal var paragraphOffset: Int = 0
    @JvmField
    var pageIndex: Int = 0
    internal var scrollOffset: Float = 0f
    internal var layoutDone = false
    /**
     * It is only ever set to true, in layoutPages, so once an ad page has been inserted it stays
     * true for this object even if a later layout inserts none.
     */
    var hasInsertedPage = false

    val pageCount: Int
        get() = pages.size

    /**
     * When null, a cover page is not painted and the bitmap keeps whatever it already holds.
     */
    private var drawer: PageDrawer? = null

    private fun debug(message: () -> String) {
        Log.d(logTag, message())
    }

    /**
     * An index out of range is ignored; a valid one also updates the saved paragraph position if
     * that page holds text.
     */
    fun setPageIndex(index: Int) {
        if (index in 0 until pages.size) {
            pageIndex = index
            savePagePosition()
        }
    }

    fun setWatermarkStyle(progress: Int, layout: TextLayout) {
        watermarkDrawable.setProgress(progress)
        watermarkDrawable.color = layout.config.themeColorSecondary
    }

    /**
     * A position of -1 means the end of the chapter text. The first pass finds the last paragraph
     * starting at or before the position, and the second finds the last text page starting at or
     * before the position; the saved offset becomes that page's start, not the requested
     * position.
     */
    fun setupCurrentPosition(position: Long) {
        val pos = if (position == -1L) textLength else position
        // Example: paragraphs at text offsets 0, 120 and 300 with position 150 select the second
        // paragraph with offset 30. If no paragraph qualifies, the previous paragraph fields are
        // kept.
        for (index in paragraphs.indices.reversed()) {
            val paragraph = paragraphs[index]
            if (paragraph.offsetInText <= pos) {
                paragraphIndex = paragraph.indexOfParagraph
                paragraphOffset = (pos - paragraph.offsetInText).toInt()
                break
            }
        }

        for (index in pages.indices.reversed()) {
            val page = pages[index]
            // Cover and ad pages (types 1 and 2) carry no text position and are skipped.
            if (page.type == 0 && (page.indexOfParagraph < paragraphIndex || page.indexOfParagraph == paragraphIndex && page.offsetOfParagraph <= paragraphOffset)) {
                pageIndex = index
                paragraphIndex = page.indexOfParagraph
                paragraphOffset = page.offsetOfParagraph

                debug {
                    "setupCurrentPosition: " +
                        "{mPageIndex:$pageIndex " +
                        "mPageParagraphIndex:$paragraphIndex, " +
                        "mPageParagraphOffset:$paragraphOffset" +
                        "}"
                }
                break
            }
        }
    }

    /**
     * Reads pages[pageIndex + 1] directly, so call it only when hasNextPage() is true. There is no
     * cover branch because the cover is only inserted at index 0, which can never be a next page.
     */
    fun drawNextPage(
        background: Bitmap,
        bitmap: Bitmap,
        ad: Bitmap,
        layout: TextLayout
    ) {
        when (pages[pageIndex + 1].type) {
            0 -> drawPage(
                background,
                bitmap,
                pageIndex + 1,
                layout
            )
            2 -> drawAdPage(
                background,
                bitmap,
                ad,
                pageIndex + 1,
                layout
            )
        }
    }

    fun setCoverCallback(drawer: PageDrawer) {
        this.drawer = drawer
    }

    fun layoutPages(layout: TextLayout, adMode: Int) {
        // The page size is stored on ReaderPageHelper rather than on this object.
        ReaderPageHelper.setPageSize(layout.width, layout.height)

        updateWatermarkBounds(layout)

        val textLines = layout.layoutParagraphs(paragraphs)
        val titleLength = layout.layoutText(title).size
        // The title is laid out here only to count its lines, which layoutLines receives along
        // with the paragraph lines.
        val pages = layout.layoutLines(titleLength, textLines)
        when (adMode) {
            // an ad page after every page from the fifth on
            1 -> {
                val count = pages.size
                // Insertion runs from the end backward so positions not yet visited don't shift.
                // With 7 pages it inserts at 7, 6 and 5, which puts an ad after pages five, six
                // and seven; with fewer than five pages the range is empty and nothing is added.
                for (index in (5..count).reversed()) {
                    pages.add(index, TextPage(type = 2))
                    hasInsertedPage = true
                }
            }
            // one ad page in the middle
            2 -> {
                hasInsertedPage = true
                // size / 2 rounds down, so 9 pages put the ad at index 4, before the fifth page;
                // an empty list gets the ad at index 0.
                pages.add(pages.size / 2, TextPage(type = 2))
            }
            // middle ad page on odd chapters
            3 -> {
                if (chapterIndex % 2 == 1) {
                    hasInsertedPage = true
                    pages.add(pages.size / 2, TextPage(type = 2))
                }
            }
            // middle ad page on every third chapter
            4 -> {
                // Matches chapters 2, 5, 8 and so on.
                if (chapterIndex % 3 == 2) {
                    hasInsertedPage = true
                    pages.add(pages.size / 2, TextPage(type = 2))
                }
            }
        }

        // The local pages list shadows the field, so the field is replaced only after ad insertion
        // is complete.
        this.pages.clear()
        // The cover on chapter 0 moves every other page up one index, which is one reason
        // pageIndex is recomputed from the paragraph position instead of being kept.
        if (chapterIndex == 0) this.pages.add(TextPage(type = 1))
        this.pages.addAll(pages)

        restorePageIndex()

        layoutDone = true
    }

    fun setChapterText(layout: TextLayout) {
        // Phone numbers are masked before conversion, and textLength is taken after it, so
        // positions given to setupCurrentPosition count characters of the converted text.
        var text = PhoneMaskUtils.maskPhoneNumber(chapter.content)
        text = when (layout.config.language) {
            OptionConfig.LANG.ZH_CN -> text
            OptionConfig.LANG.ZH_TW -> Converter.TRADITIONAL.convert(text)
        }

        textLength = text.length.toLong()
        paragraphs.clear()
        paragraphs.addAll(
            TextLayout.splitParagraphs(text)
        )
    }

    fun drawCurrentPage(
        background: Bitmap,
        bitmap: Bitmap,
        ad: Bitmap,
        layout: TextLayout
    ) {
        // Throws on an empty page list, so layoutPages must have produced at least one page. Cover
        // pages depend on the PageDrawer set through setCoverCallback.
        when (pages[pageIndex].type) {
            0 -> drawPage(
                background,
                bitmap,
                pageIndex,
                layout
            )
            1 -> drawer?.drawCover(bitmap, layout)
            2 -> drawAdPage(
                background,
                bitmap,
                ad,
                pageIndex,
                layout
            )
        }
    }

    fun drawPreviousPage(
        background: Bitmap,
        bitmap: Bitmap,
        ad: Bitmap,
        layout: TextLayout
    ) {
        // Reads pages[pageIndex - 1] directly, so call it only when hasPreviousPage() is true.
        when (pages[pageIndex - 1].type) {
            0 ->
                drawPage(
                    background,
                    bitmap,
                    pageIndex - 1,
                    layout
                )
            1 -> drawer?.drawCover(bitmap, layout)
            2 -> drawAdPage(
                background,
                bitmap,
                ad,
                pageIndex - 1,
                layout
            )
        }
    }

    fun hasNextPage(): Boolean = pages.size - 1 > pageIndex
    fun hasPreviousPage(): Boolean = pageIndex > 0

    val pageType: Int get() = pages[pageIndex].type

    private fun drawPage(background: Bitmap, bitmap: Bitmap, index: Int, layout: TextLayout) {
        if (index >= pages.size) restorePageIndex()
        canvas.setBitmap(bitmap)
        canvas.drawBitmap(background, 0f, 0f, null)

        val x = layout.config.marginStart2.toFloat()
        var y = layout.config.marginTop2.toFloat()
        // The chapter title is drawn as a running header on every text page.
        layout.drawText(canvas, title, x, y)

        // draw title for first page
        y += layout.painter.paintHeight + layout.config.marginTop2

        val page = pages[index]
        // Only the chapter's first page gets the wrapped title in bold, framed by the header top
        // and bottom margins.
        if (page.indexOfPage == 0) {
            y += layout.config.headerMarginTop2.toFloat()
            val headerLines = layout.layoutText(title)
            val titleBoldHeight = layout.painter.boldTextHeight
            headerLines.forEach {
                layout.drawLine(canvas, it, x, y)
                y += titleBoldHeight
            }
            y += layout.config.headerMarginBottom.toFloat()
        }

        val textHeight = layout.painter.textHeight
        page.lines.forEachIndexed { i, line ->
            if (line.firstLine && i != 0) {
                y += layout.config.paragraphSpaceExtra2
            }
            y += layout.config.lineSpaceExtra
            layout.drawIndentedLine(canvas, line, x, y)
            y += textHeight
        }

        // footerTop sits one paint height above the bottom margin. The slogan is centred on that
        // row and rotates with the page index: index 11 gives slogans[11 % 9], the third entry.
        // The HH:mm clock is drawn at the left margin of the same row.
        val footerTop = layout.height - layout.config.marginBottom2 - layout.painter.paintHeight
        layout.drawTextBlock(
            canvas,
            slogans[index % slogans.size],
            layout.width / 2f,
            footerTop
        )

        val time = DateUtils2.formatDate(System.currentTimeMillis(), "HH:mm")
        layout.drawText(canvas, time, x, footerTop)
        // Drawn within the bounds set by updateWatermarkBounds, at the right end of the footer
        // row.
        watermarkDrawable.draw(canvas)
    }

    private fun drawAdPage(
        background: Bitmap,
        bitmap: Bitmap,
        ad: Bitmap,
        index: Int,
        layout: TextLayout
    ) {
        canvas.setBitmap(bitmap)
        canvas.drawBitmap(background, 0f, 0f, null)

        // The seed fixes which note a given chapter and page index shows. For example, pageSeed 3,
        // chapter 2 and index 6 give seed 11, which with textCount 4 selects note 3.
        val seed = pageSeed + chapterIndex + index
        val isNightMode = layout.config.isNightTheme
        val adNoteIndex = seed % ReaderPageHelper.textCount
        // The wrapped thank-you note is laid out once and kept in ReaderPageHelper.cachedLines for
        // later ad pages.
        if (ReaderPageHelper.cachedLines.isEmpty()) {
            ReaderPageHelper.cachedLines.addAll(
                ReaderPageHelper.textLayout.layoutText(ReaderPageHelper.thankYouNote)
            )
        }
        // Note lines come from the per-index cache, or from loadLines when the cache has none.
        var cleanLines = ReaderPageHelper.lineCache[adNoteIndex]
        if (cleanLines == null) {
            cleanLines = ReaderPageHelper.loadLines(adNoteIndex)
        }

        // The note is laid out and measured with ReaderPageHelper's own TextLayout, not with the
        // caller's layout.
        val noteLayout = ReaderPageHelper.textLayout

        var y: Float
        val x = noteLayout.config.marginStart2.toFloat()
        y = noteLayout.config.marginTop2.toFloat()
        noteLayout.drawText(canvas, ReaderPageHelper.thankYouNote, x, y)
        y += noteLayout.config.marginTop2 + noteLayout.painter.paintHeight

        // Half the header top margin goes above the bold note lines and half goes below them.
        y += noteLayout.config.headerMarginTop2 / 2
        val titleBoldHeight = noteLayout.painter.boldTextHeight
        ReaderPageHelper.cachedLines.forEach {
            noteLayout.drawLine(canvas, it, x, y)
            y += titleBoldHeight
        }

        y += noteLayout.config.headerMarginTop2 / 2
        val textHeight = noteLayout.painter.textHeight
        cleanLines.forEach {
            y += noteLayout.config.lineSpaceExtra
            noteLayout.drawIndentedLine(canvas, it, x, y)
            y += textHeight
        }

        val adHeight = ad.getScaledHeight(canvas)
        // The ad image is drawn only if it fits above the bottom margin. Otherwise adRect is
        // emptied, so nothing downstream treats a missing ad as placed.
        if (y + adHeight <= noteLayout.height - noteLayout.config.marginEnd2 * 2) {
            // adRect records the full-width band where the ad is drawn, shifted down by the
            // paragraph spacing.
            ReaderPageHelper.adRect.set(
                0f,
                y + noteLayout.config.paragraphSpaceExtra2,
                noteLayout.width.toFloat(),
                y + noteLayout.config.paragraphSpaceExtra2 + adHeight
            )
            // In the night theme the ad bitmap is drawn through grayPaint; otherwise it is drawn
            // unfiltered.
            if (isNightMode) {
                canvas.drawBitmap(
                    ad,
                    0f,
                    y + noteLayout.config.paragraphSpaceExtra2,
                    ReaderPageHelper.grayPaint
                )
            } else {
                canvas.drawBitmap(ad, 0f, y + noteLayout.config.paragraphSpaceExtra2, null)
            }
        } else {
            ReaderPageHelper.adRect.setEmpty()
        }

        // The slogan is drawn with the caller's layout but placed using layoutHelper's
        // default-config width, height and bottom margin.
        layout.drawTextBlock(
            canvas,
            slogans[index % slogans.size],
            layoutHelper.width / 2f,
            layoutHelper.height - layoutHelper.config.marginBottom2 - layoutHelper.painter.paintHeight
        )

        // Detaching leaves the shared canvas with no reference to the output bitmap.
        canvas.setBitmap(null)
    }

    /**
     * Places the watermark in a box 20dp wide ending at the right margin of the footer row, 8dp
     * tall and centred within one paint height. With a paint height of 40px and 8dp = 24px,
     * padding is 8, so the box spans top + 8 to top + 32.
     */
    private fun updateWatermarkBounds(layout: TextLayout) {
        val height = layout.painter.paintHeight
        val w = DensityUtil.dpToPx(20f)

        val left = layout.width - layout.config.marginEnd2 - w
        val top = layout.height - height - layout.config.marginBottom2
        val padding = (height - DensityUtil.dpToPx(8f)) / 2f

        watermarkDrawable.setBounds(
            left.toInt(),
            (top + padding).toInt(),
            (left + w).toInt(),
            (top + height - padding).toInt()
        )
    }

    /**
     * Chooses the last text page whose start is at or before the saved paragraph position,
     * skipping cover and ad pages. Pages starting at (3,0), (3,200) and (4,0) with a saved (3,250)
     * select (3,200). If none match, pageIndex keeps its value.
     */
    private fun restorePageIndex() {
        for (index in pages.indices.reversed()) {
            val page = pages[index]
            if (page.type != 0) continue
            if (paragraphIndex > page.indexOfParagraph ||
                paragraphIndex == page.indexOfParagraph &&
                paragraphOffset >= page.offsetOfParagraph
            ) {
                pageIndex = index

                debug {
                    "restorePageIndex: " +
                        "{mPageIndex:$pageIndex " +
                        "mPageParagraphIndex:$paragraphIndex, " +
                        "mPageParagraphOffset:$paragraphOffset" +
                        "}"
                }
                break
            }
        }
    }

    /**
     * Cover and ad pages return early, so the saved position stays at the last text page visited
     * and a relayout lands back there.
     */
    fun savePagePosition() {
        val page = pages[pageIndex]
        if (page.type != 0) return
        paragraphIndex = page.indexOfParagraph
        paragraphOffset = page.offsetOfParagraph

        debug {
            "savePagePosition: " +
                "{mPageIndex:$pageIndex " +
                "mPageParagraphIndex:$paragraphIndex, " +
                "mPageParagraphOffset:$paragraphOffset" +
                "}"
        }
    }

    companion object {
        /**
         * Footer slogans, chosen by page index modulo the array length of nine.
         */
        private val slogans = arrayOf(
            "广告是为了更多的免费小说",
            "请你多分享，真正永远免费",
            "独乐乐，不如众乐乐",
            "因为喜欢，所以分享",
            "你的分享，是最大的鼓励",
            "专注小说20年，给你最好看的",
            "好看的小说，温暖你的人生",
            "永久免费，我们是认真的",
            "愿小说，给你诗和远方"
        )
    }

    /**
     * A single-method interface, so a lambda can be passed to setCoverCallback; it paints the
     * cover into the given bitmap.
     */
    fun interface PageDrawer {
        fun drawCover(bitmap: Bitmap, layout: TextLayout)
    }
}
