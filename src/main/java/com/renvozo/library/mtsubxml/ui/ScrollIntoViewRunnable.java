/*
 * Posted runnable that brings the child at a given index of a horizontal container into view. It
 * leaves the scroll position alone when that child is already fully visible and otherwise centers
 * the child within the padded viewport.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import kotlin.ranges.RangesKt;

public final class ScrollIntoViewRunnable implements Runnable {
    public final HorizontalScrollView scrollView;
    public final LinearLayoutCompat container;
    public final int index;

    public ScrollIntoViewRunnable(HorizontalScrollView scrollView, LinearLayoutCompat container, int index) {
        this.scrollView = scrollView;
        this.container = container;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HorizontalScrollView horizontalScrollView = scrollView;
        // A detached scroll view, or an index with no child (null), ends the run without
        // scrolling.
        if (horizontalScrollView.isAttachedToWindow()) {
            View childAt = container.getChildAt(index);
            if (childAt == null) {
                return;
            }
            int width = (horizontalScrollView.getWidth() - horizontalScrollView.getPaddingStart()) - horizontalScrollView.getPaddingEnd();
            int left = childAt.getLeft();
            int width2 = childAt.getWidth();
            int width3 = container.getWidth();
            int scrollX = horizontalScrollView.getScrollX();
            int targetScrollX = 0;
            // If the child or viewport has no width yet, or the content fits in the viewport, the
            // target stays 0, which scrolls back to the start.
            if (width2 > 0 && width > 0 && width3 > width) {
                int coerceAtLeast = RangesKt.coerceAtLeast(width3 - width, 0);
                targetScrollX = RangesKt.coerceIn(scrollX, 0, coerceAtLeast);
                // only scroll when the child is not fully visible, then center it
                if (left < targetScrollX || left + width2 > targetScrollX + width) {
                    // Example: viewport 300, child left 600 and width 100, content 1000 gives 650
                    // - 150 = 500, which is within the cap of 700.
                    targetScrollX = RangesKt.coerceIn(((width2 / 2) + left) - (width / 2), 0, coerceAtLeast);
                }
            }
            if (targetScrollX != horizontalScrollView.getScrollX()) {
                horizontalScrollView.smoothScrollTo(targetScrollX, 0);
            }
        }
    }
}
