/*
 * Draws text onto a Canvas with the inherited paints. Each y argument is the top of the line, and
 * the paint's ascent is added to reach the baseline. Body and bold lines are justified by
 * spreading the leftover width, contentWidth minus lineWidth, between words. Lines flagged endLine
 * get no extra spacing. The measure and height helpers use the same paints, so the sizes they
 * report match what is drawn.
 */
package group.deny.reader.b

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import group.deny.reader.a.TextLine
import kotlin.math.abs

class TextRenderer : BasePaint() {
  private val centerTextPaint = TextPaint()

  /**
   * Paint.ascent() is negative because it lies above the baseline, so abs gives the distance from
   * the line's top down to the baseline.
   */
  private val textAscent: Float
      get() = abs(textPaint.ascent())

  private val paintAscent: Float
      get() = abs(paint.ascent())

  private val boldTextAscent: Float
      get() = abs(boldTextPaint.ascent())

  /**
   * Ascent minus descent is negative, so abs yields the full glyph height. For example, ascent -28
   * and descent 7 give 35. Leading is not included.
   */
  val textHeight: Float
      get() {
          val fontMetrics = textPaint.fontMetrics
          return abs(fontMetrics.ascent - fontMetrics.descent)
      }

  val boldTextHeight: Float
      get() {
          val fontMetrics = boldTextPaint.fontMetrics
          return abs(fontMetrics.ascent - fontMetrics.descent)
      }

  val paintHeight: Float
      get() {
          val fontMetrics = paint.fontMetrics
          return abs(fontMetrics.ascent - fontMetrics.descent)
      }

  fun measureText(
      text: String
  ): Float = textPaint.measureText(text)

  fun measureBoldText(text: String): Float = boldTextPaint.measureText(text)

  fun drawBoldTextLine(
      canvas: Canvas,
      line: TextLine,
      contentWidth: Float,
      x: Float,
      y: Float
  ) {
      var baseX = x
      // The leftover is divided by words.size, not by the number of gaps, so space is also added
      // after the last word. For example, contentWidth 300, lineWidth 260 and 4 words give 10 per
      // word.
      val space = when {
          line.endLine -> 0f
          else -> (contentWidth - line.lineWidth) / (line.words.size)
      }
      val baseY: Float = y + boldTextAscent
      for (word in line.words) {
          canvas.drawText(word.text, baseX, baseY, boldTextPaint)
          baseX += word.width + space
      }
  }

  fun drawTextLine(
      canvas: Canvas,
      textLine: TextLine,
      contentWidth: Float,
      firstLineIndent: Float,
      x: Float,
      y: Float
  ) {
      // A first line that is not also the end line is indented, so only contentWidth minus
      // firstLineIndent is left for justification.
      val _contentWidth = when {
          textLine.firstLine && !textLine.endLine -> (contentWidth - firstLineIndent)
          else -> contentWidth
      }
      // The leftover is divided by the gaps between words. For example, 5 words, width 300 and
      // lineWidth 280 give 5 extra in each of the 4 gaps, so the last word ends flush.
      val space = when {
          textLine.endLine -> 0f
          else -> (_contentWidth - textLine.lineWidth) / (textLine.words.size - 1)
      }
      // Every first line is shifted by the indent, including one that is also the end line.
      var textX = if (textLine.firstLine) x + firstLineIndent else x
      val textY = y + textAscent
      for (letter in textLine.words) {
          canvas.drawText(letter.text, textX, textY, textPaint)
          textX += letter.width + space
      }
  }

  fun drawText(
      canvas: Canvas,
      text: String,
      x: Float,
      y: Float
  ) {
      // Uses the general paint, so this text follows paint's size and color rather than
      // textPaint's.
      canvas.drawText(text, x, y + paintAscent, paint)
  }

  /**
   * 横向居中对齐文字, y仍然是左上角
   */
  fun drawCenteredText(
    canvas: Canvas,
    text: String,
    x: Float,
    y: Float
  ) {
    // Copies paint's current settings on every call, so later changes to paint carry over, and
    // centering makes x the text's midpoint.
    centerTextPaint.set(paint)
    centerTextPaint.textAlign = Paint.Align.CENTER
    canvas.drawText(text, x, y + paintAscent, centerTextPaint)
  }
}
