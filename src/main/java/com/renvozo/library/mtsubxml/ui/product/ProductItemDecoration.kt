/*
 * Draws a horizontal separator under each visible list item except the adapter's last one, inset
 * by the RecyclerView padding plus the given start and end margins. getItemOffsets reserves
 * dividerHeight pixels below every item, and onDraw paints into that gap with a paint whose color
 * is resolved once from the theme at construction.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R as TalneNixResources

/**
 * 带起止间距的分割线装饰器
 *
 * @param startMargin 分割线起始边距（px）
 * @param endMargin 分割线结束边距（px）
 * @param dividerHeight 分割线高度（px）
 */
class ProductItemDecoration(
    private val startMargin: Int,
    private val endMargin: Int,
    private val dividerHeight: Int,
    context: Context
) : RecyclerView.ItemDecoration() {

    /**
     * typedValue.data is used directly as the color, and resolveRefs true makes a theme reference
     * resolve to its final value.
     */
    private val dividerPaint: Paint = Paint().apply {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            TalneNixResources.attr.talnenix_color_strokeSeparator,
            typedValue,
            true
        )
        color = typedValue.data
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The gap is reserved below the last item too, so it ends with an empty strip of
        // dividerHeight.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + startMargin
        val right = parent.width - parent.paddingRight - endMargin

        val childCount = parent.childCount
        // The last item is found through the adapter's itemCount, not childCount. With 10 items,
        // position 9 is skipped only when that child is on screen.
        val lastItemPosition = parent.adapter?.itemCount ?: 0

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)

            // 跳过最后一项
            if (position == lastItemPosition - 1) continue

            val params = child.layoutParams as RecyclerView.LayoutParams
            // The separator starts below the child's bottom margin. With bottom 200, bottomMargin
            // 8 and dividerHeight 2, it spans y 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight

            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                dividerPaint
            )
        }
    }
}
