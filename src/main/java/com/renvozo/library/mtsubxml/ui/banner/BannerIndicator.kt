/*
 * Draws a pill-shaped page indicator for a banner: one rounded background bar in the unselected
 * color, then one rounded cell per page. Only the cell at currentPosition is painted, in the
 * selected color, and the rest are transparent. Colors come from XML attributes and default to
 * transparent; changing cellCount or currentPosition redraws the view.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvozo.library.mtsubxml.R

class BannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    val paint = Paint().apply { isAntiAlias = true }
    /**
     * 2 dp and 4 dp rounded to whole pixels; at density 3, dotSize is 6.5 truncated to 6 px and
     * dotSpacing is 12 px.
     */
    val dotSize = (2 * resources.displayMetrics.density + 0.5f).toInt()
    val dotSpacing = (4 * resources.displayMetrics.density + 0.5f).toInt()

    var selectedColor = Color.parseColor("#00000000")
    var unselectedColor = Color.parseColor("#00000000")
    var cellCount = 0
        set(value) {
            field = value
            invalidate()
        }
    var currentPosition = 0
        set(value) {
            field = value
            invalidate()
        }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.talnenix_BannerIndicator, 0, 0
        )
        selectedColor = typedArray.getColor(
            R.styleable.talnenix_BannerIndicator_talnenix_indicatorColor_selected,
            selectedColor
        )
        unselectedColor = typedArray.getColor(
            R.styleable.talnenix_BannerIndicator_talnenix_indicatorColor_unselected,
            unselectedColor
        )
        typedArray.recycle()
        paint.isAntiAlias = true
    }

    /**
     * Reused by every draw so onDraw allocates no rectangles.
     */
    val rect = RectF()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 背景, drawn first so the selected cell stays on top of it
        rect.set(
            paddingLeft.toFloat(),
            dotSize * 2f / 2 - dotSize,
            paddingLeft + dotSize * 2f + (2 * dotSize * 2f + dotSpacing) * cellCount + paddingLeft,
            dotSize * 2f / 2 - dotSize + dotSize * 2f
        )
        paint.color = unselectedColor
        canvas.drawRoundRect(
            rect,
            dotSize * 2f / 2,
            dotSize * 2f / 2,
            paint
        )

        // Cell i starts at paddingLeft + (4 × dotSize + dotSpacing) × i, is 8 × dotSize wide and 2
        // × dotSize tall, with corner radius dotSize. At dotSize 6, spacing 12 and no padding,
        // cell 2 spans 72 to 120 px across and 0 to 12 px down.
        for (i in 0 until cellCount) {
            paint.color =
                if (i == currentPosition) selectedColor else Color.parseColor("#00000000")
            rect.set(
                paddingLeft + (dotSize * 4f + dotSpacing) * i,
                dotSize * 2f / 2 - dotSize,
                paddingLeft + (dotSize * 4f + dotSpacing) * i + dotSize * 2f * 4f,
                dotSize * 2f / 2 - dotSize + dotSize * 2f
            )
            canvas.drawRoundRect(
                rect,
                dotSize * 2f / 2,
                dotSize * 2f / 2,
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // resolveSize keeps this size unless the parent's spec is exact or caps it lower. With
        // three cells, dotSize 6, spacing 12 and no padding, this asks for 60 by 12 px.
        val desiredWidth =
            (paddingLeft + paddingRight + dotSize * 2 * cellCount + (cellCount - 1) * dotSpacing)
        val desiredHeight = dotSize * 2
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }
}
