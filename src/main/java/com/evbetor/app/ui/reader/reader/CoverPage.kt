package com.evbetor.app.ui.reader.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import com.evbetor.app.R
import com.elritix.domain.model.Book
import group.deny.app.reader.TextLayout
import elritix.io.component.utils.DensityUtil

class CoverPage(
    private val book: Book,
    context: Context
) {
    private val textPaint = TextPaint()

    private val textColor: Int = -0x1

    /**
     * Loaded on first access; a missing resource throws NullPointerException.
     */
    val coverDrawable: Drawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.reader_cover_bg_default)
            ?: throw NullPointerException()
    }
    private val canvas = Canvas()

    fun drawCoverPage(
        background: Bitmap,
        bitmap: Bitmap,
        cover: Bitmap?,
        layout: TextLayout
    ) {
        val width = layout.width.toFloat()
        val height = layout.height.toFloat()

        canvas.setBitmap(bitmap)
        canvas.drawBitmap(background, 0f, 0f, null)

        coverDrawable.draw(canvas)

        var y = 0f
        // Content starts five start margins below the top, and the cover image's left edge sits at
        // a quarter of the width.
        val margin = layout.config.marginStart2 * 5f
        y += margin

        // draw Book Cover
        cover?.let {
            canvas.drawBitmap(cover, width / 4f, y, null)
        }

        // draw book name
        textPaint.set(layout.painter.boldTextPaint)
        textPaint.textSize = DensityUtil.spToPx(24f)
        textPaint.textAlign = Paint.Align.CENTER
        // The name's baseline goes two-thirds of the width plus 42dp below the cover top; at width
        // 1080 and 3x density that is 720 + 126 = 846px.
        y += width * 2f / 3f + DensityUtil.dpToPx(42f)
        canvas.drawText(
            book.name,
            width / 2f,
            y,
            textPaint
        )

        // draw copyright
        textPaint.isFakeBoldText = false
        textPaint.textSize = DensityUtil.spToPx(14f)
        // Line height from the font metrics: top is negative, so -top + bottom gives the full
        // extent.
        val ch = textPaint.fontMetricsInt.let { -it.top + it.bottom }
        val tips = listOf("本书由星河书屋电子版制作与发行", "版权所有·侵权必究")
        y = height * 4f / 5f
        tips.forEach {
            canvas.drawText(it, width / 2f, y, textPaint)
            y += ch
        }

        // footer ad
        layout.drawTextBlock(
            canvas,
            "星河书屋-永久免费书城",
            width / 2f,
            height - ch - layout.config.marginBottom2
        )
        canvas.setBitmap(null)
    }
}
