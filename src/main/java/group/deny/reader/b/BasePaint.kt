/*
 * Sets up three paints for subclasses to draw with: regular text, a general paint and a fake-bold
 * text paint. All three are anti-aliased, dithered and subpixel-positioned.
 */
package group.deny.reader.b

import android.graphics.Paint
import android.text.TextPaint

abstract class BasePaint {
  val textPaint: TextPaint = TextPaint()
  val paint: Paint = Paint()
  val boldTextPaint: TextPaint = TextPaint()

  init {
    textPaint.apply {
      isLinearText = false
      isAntiAlias = true
      isDither = true
      isSubpixelText = true
    }
    paint.apply {
      isLinearText = false
      isAntiAlias = true
      isDither = true
      isSubpixelText = true
    }
    boldTextPaint.apply {
      isLinearText = false
      isAntiAlias = true
      isDither = true
      isFakeBoldText = true
      isSubpixelText = true
    }
  }
}
