/*
 * Posted runnable that smoothly scrolls a horizontal tab strip so a chosen tab ends up centered,
 * but only if that tab is still the controller's selected one when the runnable runs.
 */
package com.renvozo.library.mtsubxml.ui;

import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import kotlin.ranges.RangesKt;

public final class CenterTabScrollRunnable implements Runnable {
    public final PaymentDialogController presenter;
    public final int index;
    public final TextView tabView;
    public final HorizontalScrollView scrollView;
    public final LinearLayoutCompat container;

    public CenterTabScrollRunnable(PaymentDialogController presenter, int index, TextView tabView,
            HorizontalScrollView scrollView, LinearLayoutCompat container) {
        this.presenter = presenter;
        this.index = index;
        this.tabView = tabView;
        this.scrollView = scrollView;
        this.container = container;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PaymentDialogController paymentDialogController = presenter;
        // A later tab selection makes this run stale, so it exits without scrolling.
        if (paymentDialogController.selectedTabIndex != index) {
            return;
        }
        TextView textView = tabView;
        int left = textView.getLeft();
        int width = textView.getWidth();
        HorizontalScrollView horizontalScrollView = scrollView;
        int width2 = horizontalScrollView.getWidth();
        int width3 = container.getWidth();
        // Example: left 500, tab 100, viewport 300 gives 500 - (300 - 100) / 2 = 400, which is
        // then clamped to [0, max(container - viewport, 0)]; a container of 800 caps it at 500, so
        // the strip scrolls to 400.
        horizontalScrollView.smoothScrollTo(RangesKt.coerceIn(left - ((width2 - width) / 2), 0, RangesKt.coerceAtLeast(width3 - width2, 0)), 0);
    }
}
