/*
 * Image span that draws its drawable centered on the midpoint of the text line and reports the
 * drawable's right bound as its width.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

@Suppress("DEPRECATION")
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val drawable = drawable ?: return
        val fmPaint = paint.fontMetricsInt
        // Midpoint between ascent and descent relative to the baseline; ascent -20 and descent 6
        // give -7.
        val fontHeight = (fmPaint.descent + fmPaint.ascent) / 2f
        val drawHeight = drawable.bounds.bottom / 2f
        // Moves from baseline y up to the text midpoint, then up by half the drawable's bottom
        // bound; for example, bottom 40 gives y - 7 - 20.
        val transY = y + fontHeight - drawHeight
        canvas.save()
        canvas.translate(x, transY)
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
        val rect = drawable?.bounds
        if (rect != null) {
            // The width comes from bounds.right and fm is left unchanged; super is used only when
            // there is no drawable.
            return rect.right
        }
        return super.getSize(paint, text, start, end, fm)
    }
}
