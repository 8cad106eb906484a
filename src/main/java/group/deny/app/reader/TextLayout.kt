/*
 * Turns raw chapter text into measured lines and then into pages, using the TextRenderer's paints
 * for widths and heights and OptionConfig for margins, spacing, font sizes and colors.
 * splitParagraphs cuts text at the break codes Unibreak reports, layoutText and layoutParagraphs
 * wrap those words into TextLine objects within contentWidth, and layoutLines stacks lines into
 * TextPage objects until the available height runs out. width and height must be set before
 * layout, since each pass reads them once at its start. The instance observes the config and
 * reapplies paint settings on every change, and the draw methods forward to the renderer with the
 * current content width and indent.
 */
package group.deny.app.reader

import android.graphics.Canvas
import group.deny.reader.Unibreak
import group.deny.reader.a.TextLine
import group.deny.reader.a.TextPage
import group.deny.reader.a.TextParagraph
import group.deny.reader.a.TextWord
import group.deny.reader.b.TextRenderer
import group.deny.reader.config.OptionConfig

/**
 * 根据屏幕尺寸和页面配置排版文本
 */
class TextLayout(
    val painter: TextRenderer,
    val config: OptionConfig,
) : OptionConfig.ConfigObserver {

    /**
     * Full page width. contentWidth subtracts the start and end margins from it, and each layout
     * pass reads it once at its start, so a later change only affects later calls.
     */
    var width = 0f
        set(value) {
            field = value
        }
    /**
     * Full page height, read only by availableWidth, so it has to be set before layoutLines is
     * called.
     */
    var height = 0f

    // 首行缩进距离
    private var indent = 0f

    /**
     * Registers as an observer and applies the config right away, so the paints are configured
     * from construction on and again after every config change.
     */
    init {
        config.addObserver(this)
        applyConfig()
    }

    /**
     * Computes vertical space, a height rather than a width. It subtracts the top margin twice and
     * one paintHeight at the top, and the same at the bottom; the first page also loses the header
     * margins and one bold line per title line. Example: height 2000, margins 20 and paintHeight
     * 40 give 2000-20-40-20-20-40-20 = 1840; with header margins 30 and 20, boldTextHeight 60 and
     * titleLine 2, the first page gets 1840-170 = 1670.
     */
    private fun availableWidth(titleLine: Int, firstPage: Boolean): Float {
        var h = height.toFloat() - config.marginTop2 -
                painter.paintHeight - config.marginTop2
        if (firstPage) {
            h -= config.headerMarginTop2 +
                    config.headerMarginBottom +
                    painter.boldTextHeight * titleLine
        }
        h = h - config.marginBottom2 -
                painter.paintHeight - config.marginBottom2
        return h
    }

    /**
     * 应用配置到Paint绘图对象
     */
    private fun applyConfig() {
        // Body text takes the primary size and color, and the secondary paint takes the secondary
        // size and color.
        painter.textPaint.textSize = config.primaryFontSize.toFloat()
        painter.paint.textSize = config.secondaryFontSize.toFloat()
        painter.textPaint.color = config.themeColorPrimary
        painter.paint.color = config.themeColorSecondary
        // 章节标题字号乘以一个大小比例
        painter.boldTextPaint.textSize = (config.primaryFontSize * 1.35).toInt().toFloat()
        painter.boldTextPaint.color = config.themeColorPrimary
        // 计算段落缩进的距离
        indent = painter.measureText("缩进")
    }

    /**
     * 段落内容宽度
     */
    private fun contentWidth() =
        width -
                config.marginStart2 - config.marginEnd2

    /**
     * 排版文本、分割页面
     */
    fun layoutLines(titleLine: Int, lines: List<TextLine>): MutableList<TextPage> {
        // Greedy pagination: each line joins the current page unless the used height plus the
        // line's height would exceed that page's limit. In that case the page is closed and the
        // line opens the next page.
        val result = mutableListOf<TextPage>()
        val lineHeight = painter.textHeight
        // Only the first page reserves room for the chapter title and header margins, so it gets
        // its own limit.
        val availableH1 = availableWidth(titleLine, true)
        val availableH2 = availableWidth(titleLine, false)
        var currentPage = result.size
        var pageHeight = availableH1
        var pageLines = mutableListOf<TextLine>()
        var pageDrawHeight = 0f
        // lineHeightTotal is the same for every line: textHeight plus lineSpaceExtra.
        lines.forEachIndexed { index, line ->
            val lineHeightTotal = lineHeight + config.lineSpaceExtra
            // 是新段落的第一行 且不是页面的第一行
            if (line.firstLine && pageLines.isNotEmpty()) {
                // The paragraph gap is added before the fit test, so a gap can push a paragraph's
                // first line onto the next page. The top line of a page never gets a gap.
                pageDrawHeight += config.paragraphSpaceExtra2
            }
            val lastLine = index == lines.size - 1
            // result.size is the number of pages already closed, so only page 0 uses availableH1.
            currentPage = result.size
            // 开始页
            if (currentPage == 0) {
                pageHeight = availableH1
            } else {
                pageHeight = availableH2
            }
            // 页面放不下
            if (pageDrawHeight + lineHeightTotal > pageHeight) {
                // Example: textHeight 40, lineSpaceExtra 10 and a limit of 230. Four lines reach
                // 200, and the fifth would reach 250, so page 0 closes with drawHeight 200 and
                // availableHeight 30. If the fifth line opens a paragraph with a gap of 15, the
                // closed page's drawHeight is 215.
                result.add(
                    TextPage(
                        index = result.size,
                        data = pageLines,
                        start = pageLines[0].offsetOfParagraph,
                        paragraph = pageLines[0].indexOfParagraph,
                        availableHeight = pageHeight - pageDrawHeight,
                        drawHeight = pageDrawHeight
                    )
                )
                pageLines = mutableListOf()
                pageLines += line
                // The new page starts with the overflowing line's full height and carries no
                // paragraph gap.
                pageDrawHeight = lineHeight + config.lineSpaceExtra
            } else {
                pageLines += line
                pageDrawHeight += lineHeightTotal
                // When the final line fits, it closes its page here. pageLines is emptied below so
                // the check after the loop does not add the same page again.
                if (lastLine) {
                    result.add(
                        TextPage(
                            index = result.size,
                            data = pageLines,
                            start = pageLines[0].offsetOfParagraph,
                            paragraph = pageLines[0].indexOfParagraph,
                            availableHeight = pageHeight - pageDrawHeight,
                            drawHeight = pageDrawHeight
                        )
                    )
                    pageLines = mutableListOf()
                }
            }
        }
        // Only reached when the last line overflowed and opened a new page, which still holds that
        // line. pageHeight here is the limit computed before the previous page was closed.
        if (pageLines.isNotEmpty()) {
            result.add(
                TextPage(
                    index = result.size,
                    data = pageLines,
                    start = pageLines[0].offsetOfParagraph,
                    paragraph = pageLines[0].indexOfParagraph,
                    availableHeight = pageHeight - pageDrawHeight,
                    drawHeight = pageDrawHeight
                )
            )
        }

        // An empty lines list yields an empty page list.
        return result
    }

    /**
     * 排版文本、将其分割为行、并将行文本分割为词
     */
    fun layoutText(text: String): List<TextLine> {
        // 按段落分割文本
        // 根据自动折行规则分割单词
        val paragraphs = splitParagraphs("$text\n")
        // The text was given a trailing newline before splitting so that its last paragraph ends
        // in a forced break. splitParagraphs closes a paragraph only on code 0 and drops any
        // characters after the last one.
        val result = mutableListOf<TextLine>()
        var firstLine: Boolean
        var lineWidth = 0F
        var wordAdvance: Float
        var words = mutableListOf<TextWord>()
        var wordSplit: Boolean
        // Wraps using bold widths, the full content width and no indent.
        val params = contentWidth()
        for (paragraph in paragraphs) {
            // 初始化、每段开始
            firstLine = true
            words = mutableListOf()
            lineWidth = 0f
            val iterator = paragraph.words.iterator()
            var wordIndex = 0
            var lineAdvance = 0f
            while (iterator.hasNext()) {
                val word = iterator.next()
                val index = wordIndex++
                // 算出单词宽度
                wordAdvance = painter.measureBoldText(word.text)
                // The width is stored on the TextWord itself, so anything that later reads the
                // paragraph sees the bold measurement.
                word.width = wordAdvance
                lineAdvance += wordAdvance
                // 计算是否超出宽度
                if (lineAdvance <= params) { // 未超出
                    lineWidth += wordAdvance
                    // 收集当前行的单词
                    words.add(word)
                    // Only the paragraph's final word makes a line end the paragraph; that
                    // TextLine gets true as its third argument.
                    wordSplit = index == paragraph.words.size - 1
                    if (wordSplit) {
                        val line = TextLine(
                            words,
                            firstLine,
                            wordSplit,
                        )
                        line.lineWidth = lineWidth
                        // 段落结束了、剩余的单词属于当前行
                        result.add(line)
                        words = mutableListOf()
                        lineAdvance = 0f
                        lineWidth = 0f
                    }
                } else { // 超出宽度
                    // 像截取段落那样建立行对象
                    val line = TextLine(
                        words,
                        firstLine,
                        false,
                    )
                    line.lineWidth = lineWidth
                    result.add(line)
                    // Example: content width 300 and word widths 120, 150 and 90. The third word
                    // brings the sum to 360, so the line [120, 150] closes with width 270. The
                    // 90-wide word starts the next line, which closes at once because it is the
                    // last word.
                    words = mutableListOf(word)
                    lineAdvance = wordAdvance
                    lineWidth = lineAdvance
                    wordSplit = index == paragraph.words.size - 1
                    // When the wrapped word is the paragraph's last, its one-word line is emitted
                    // immediately with firstLine false.
                    if (wordSplit) {
                        val line = TextLine(
                            words,
                            false,
                            wordSplit,
                        )
                        line.lineWidth = wordAdvance
                        result.add(line)
                    }
                    // 取消首行的标记
                    if (firstLine) firstLine = false
                }
            }
        }
        return result
    }

    /**
     * 应用配置到文本分割
     */
    fun layoutParagraphs(paragraphs: List<TextParagraph>): List<TextLine> {
        // Same greedy wrapping as layoutText, but with regular text widths and a first line
        // shortened by the indent. Each line is also tagged with its paragraph index and starting
        // character offset.
        val lines = mutableListOf<TextLine>()
        val params = contentWidth()
        // Copied once, so the whole pass uses the indent computed by the last applyConfig.
        val indent = indent
        paragraphs.forEachIndexed { index, paragraph ->
            var words = mutableListOf<TextWord>()
            var wordSplit: Boolean
            var wordAdvance: Float
            var lineAdvance = 0f
            var lineWidth = 0f
            var firstLine = true
            // Running sum of the character lengths of lines already emitted for this paragraph; it
            // becomes the next line's start offset.
            var wordOffset = 0
            paragraph.words.forEachIndexed { wordIndex, word ->
                // 算出单词宽度
                wordAdvance = painter.measureText(word.text)
                // Example: with content width 300 and indent 40, the first line holds 260 and
                // later lines hold 300.
                val widths = if (firstLine) params - indent else params
                word.width = wordAdvance
                // lineWidth already includes the current word when compared. lineAdvance holds
                // only accepted words and becomes the line's width.
                lineWidth += wordAdvance
                // 计算是否超出宽度
                if (lineWidth <= widths) { // 未超出
                    lineAdvance += wordAdvance
                    // 收集当前行的单词
                    words.add(word)
                    wordSplit = wordIndex == paragraph.words.size - 1
                    if (wordSplit) {
                        val line = TextLine(
                            words,
                            firstLine,
                            wordSplit,
                        )
                        line.lineWidth = lineAdvance
                        // offsetOfParagraph holds the paragraph's position in the list.
                        // indexOfParagraph is the line's start offset in the paragraph, as layoutLines reads them
                        // back into TextPage.
                        line.offsetOfParagraph = index
                        line.indexOfParagraph = wordOffset
                        // Word text keeps trailing spaces and break characters from
                        // splitParagraphs, so these offsets count them too.
                        wordOffset += line.words.sumOf { it.text.length }
                        lines.add(line)
                        words = mutableListOf()
                        lineWidth = 0f
                        lineAdvance = 0f
                    }
                } else { // 超出宽度
                    // 像截取段落那样建立行对象
                    val line = TextLine(
                        words,
                        firstLine,
                        false,
                    )
                    line.lineWidth = lineAdvance
                    line.offsetOfParagraph = index
                    line.indexOfParagraph = wordOffset
                    wordOffset += line.words.sumOf { it.text.length }
                    lines.add(line)
                    words = mutableListOf(word)
                    // The overflowing word opens the next line, which from now on is compared
                    // against the full width.
                    lineWidth = wordAdvance
                    lineAdvance = lineWidth
                    wordSplit = wordIndex == paragraph.words.size - 1
                    if (wordSplit) {
                        val line = TextLine(
                            words,
                            false,
                            wordSplit,
                        )
                        line.lineWidth = lineWidth
                        line.offsetOfParagraph = index
                        line.indexOfParagraph = wordOffset
                        wordOffset += line.words.sumOf { it.text.length }
                        lines.add(line)
                    }
                    // 取消首行的标记
                    if (firstLine) firstLine = false
                }
            }
        }
        return lines
    }

    /**
     * 绘制文本, 供外部调用
     */
    fun drawText(canvas: Canvas, text: String, x: Float, y: Float) {
        painter.drawText(canvas, text, x, y)
    }

    /**
     * 实现段落缩进
     */
    fun drawIndentedLine(canvas: Canvas, line: TextLine, x: Float, y: Float) {
        // Hands the renderer the current content width and the indent measured in applyConfig.
        painter.drawTextLine(canvas, line, contentWidth(), indent, x, y)
    }

    /**
     * 绘制文本块
     */
    fun drawTextBlock(canvas: Canvas, text: String, x: Float, y: Float) {
        painter.drawCenteredText(canvas, text, x, y)
    }

    /**
     * 绘制文本
     */
    fun drawLine(canvas: Canvas, line: TextLine, x: Float, y: Float) {
        // Bold variant: it gets the content width but no indent, which matches how layoutText
        // measures lines.
        painter.drawBoldTextLine(canvas, line, contentWidth(), x, y)
    }

    /**
     * 配置变更时重新应用配置
     */
    override fun onConfigChanged(theme: Boolean, layout: Boolean, font: Boolean) {
        // All three flags are ignored and everything is reapplied. Lines and pages already built
        // keep their old measurements; only later layout calls see the new sizes.
        applyConfig()
    }

    companion object TextSplitter {
        /**
         * 分割段落
         */
        @JvmStatic
        fun splitParagraphs(text: String): List<TextParagraph> {
            // Holds one break code per UTF-16 char of text, filled by Unibreak for the zh
            // language.
            val bytes = ByteArray(text.length)
            Unibreak.setLineBreakString(text, "zh", bytes)
            val paragraphs = mutableListOf<TextParagraph>()
            // offset1 is the current paragraph's start offset and offset2 the current word's
            // start. index1 counts paragraphs, and index2 is the index of the character being
            // read.
            var offset1 = 0.toLong()
            var offset2 = 0
            var index1 = 0
            var index2 = 0
            var words = mutableListOf<TextWord>()
            var length = 0
            // length is the exclusive end index after the current char, so substring(offset2,
            // length) ends with that char. For example, if "ab cd\n" got codes 2,2,1,2,2,0, the
            // words would be "ab " ending at index 2 and "cd\n" ending at index 5, in paragraph 0
            // at offset 0.
            bytes.forEach { code ->
                length++
                // 0: 必须换行（段落结束）, 1: 允许换行（单词边界）
                when (code.toInt()) {
                    // Forced break: closes the last word and the paragraph, then moves both start
                    // offsets past this char.
                    0 -> {
                        words.add(TextWord(text.substring(offset2, length), index2))
                        paragraphs.add(
                            TextParagraph(
                                words,
                                offset1,
                                index1
                            )
                        )
                        index1 += 1
                        offset1 = length.toLong()
                        offset2 = length
                        words = mutableListOf()
                    }
                    // Allowed break: the word ends at this char, but the paragraph continues.
                    1 -> {
                        words.add(TextWord(text.substring(offset2, length), index2))
                        offset2 = length
                    }
                }
                // Any other code leaves the char inside the current word.
                index2++
            }
            // Chars after the last code 0 never reach a paragraph.
            return paragraphs
        }
    }

}
