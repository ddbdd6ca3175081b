/*
 * Image span that centres its drawable vertically in the line and can draw it upside down. getSize
 * changes the font metrics so the line's extent equals the drawable's height, centred on the
 * text's middle. draw then centres the drawable between the line's top and bottom.
 */
package com.renvozo.library.account.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class AccountImageSpan(drawable: Drawable, val rotate: Boolean = false) :
    ImageSpan(drawable, ALIGN_BASELINE) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable ?: return
        canvas.save()
        // Example: top 0, bottom 60 and a drawable height of 40 give dy 10, so the drawable fills
        // 10..50.
        val dy = (bottom - top) / 2 - drawable.bounds.height() / 2
        if (rotate) {
            // After the y flip, the translate maps drawable y in 0..h to top+dy+h−y. The image
            // therefore occupies the same band as the unflipped case, just upside down.
            canvas.scale(1f, -1f)
            canvas.translate(x, -(top + dy + drawable.bounds.height()).toFloat()) //绕中线翻转
        } else {
            canvas.translate(x, top.toFloat() + dy)
        }
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        fm?.let {
            val fmpaint = paint.fontMetricsInt
            val fontHeight = fmpaint.descent - fmpaint.ascent
            val drH = rect.bottom - rect.top
            // Example: ascent −40, descent 10 give fontHeight 50 and centerY −15. A drawable
            // height of 30 then gives ascent −30 and descent 0.
            val centerY = fmpaint.ascent + fontHeight / 2

            fm.ascent = centerY - drH / 2
            fm.top = fm.ascent
            fm.bottom = centerY + drH / 2
            fm.descent = fm.bottom
        }
        // The width is bounds.right, which equals the drawable's width only when its left bound is
        // 0.
        return rect.right
    }
}
