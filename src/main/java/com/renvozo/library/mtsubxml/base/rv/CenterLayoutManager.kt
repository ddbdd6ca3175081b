/*
 * Smooth scrolls to a position by bringing the target item's center to the center of the list,
 * shifted by scrollOffset, at a speed set by scrollSpeed. Each call to smoothScrollToPosition
 * builds a new CenterSmoothScroller from the current field values, so a change to either field
 * applies from the next scroll.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

open class CenterLayoutManager : LinearLayoutManager {

    /**
     * Milliseconds per inch handed to the scroller; zero or a negative value keeps
     * LinearSmoothScroller's default speed.
     */
    @JvmField
    var scrollSpeed = 0f
    /**
     * Pixels subtracted from the centering distance, so a positive value makes the item stop short
     * of the exact center.
     */
    @JvmField
    var scrollOffset = 0

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}

    override fun smoothScrollToPosition(
        recycler: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        try {
            val smoothScroller: RecyclerView.SmoothScroller =
                CenterSmoothScroller(recycler.context, scrollSpeed, scrollOffset)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            // Scrolling is best effort; failures are ignored
        }
    }

    /**
     * 自定义平滑滚动
     */
    internal class CenterSmoothScroller(
        context: Context,
        private val msPerInch: Float,
        private val targetOffset: Int
    ) : LinearSmoothScroller(context) {

        /**
         * Returns the distance that aligns the centers. For example, box 0..1000 and view 100..300
         * give 500 - 200 - 0 = 300, which lands the view's center at 500; with targetOffset 50 the
         * result is 250 and the center lands at 450.
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Moves the view's center onto the box's center, shifted by targetOffset
            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart) - targetOffset
        }

        /**
         * A positive msPerInch is divided by the screen density, so 1f on a density of 3.0 gives
         * about 0.33.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return if (msPerInch <= 0) {
                super.calculateSpeedPerPixel(displayMetrics)
            } else msPerInch / displayMetrics.density
        }
    }
}
