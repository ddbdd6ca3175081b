/*
 * Smoothly scrolls the tab strip so the chosen tab is centered where the content allows, computing
 * positions only when it runs.
 */
package com.renvozo.library.mtsubxml.ui;

import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import kotlin.ranges.RangesKt;

public final class TabScrollRunnable implements Runnable {
    public TabScrollRunnable(LanveBexDialogFragment fragment, int tabType, TextView tabView, HorizontalScrollView scrollView, LinearLayoutCompat tabContainer) {
        this.fragment = fragment;
        this.tabType = tabType;
        this.tabView = tabView;
        this.scrollView = scrollView;
        this.tabContainer = tabContainer;
    }

    public final LanveBexDialogFragment fragment;
    public final int tabType;
    public final TextView tabView;
    public final HorizontalScrollView scrollView;
    public final LinearLayoutCompat tabContainer;

    @Override
    public final void run() {
        // If another tab became selected before this ran, the scroll is skipped.
        if (this.fragment.selectedTabType == this.tabType) {
            int left = this.tabView.getLeft();
            int width = this.tabView.getWidth();
            int width2 = this.scrollView.getWidth();
            int width3 = this.tabContainer.getWidth();
            // The target is the tab's left edge minus half the spare width, clamped between 0 and
            // the largest scroll offset. Example: left 600, tab 100, view 400 and content 800 give
            // 600 - 150 = 450, capped at 800 - 400 = 400.
            this.scrollView.smoothScrollTo(RangesKt.coerceIn(left - ((width2 - width) / 2), 0, RangesKt.coerceAtLeast(width3 - width2, 0)), 0);
        }
    }
}
