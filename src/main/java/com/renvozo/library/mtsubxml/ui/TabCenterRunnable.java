/*
 * Smoothly scrolls the tab bar so the tab at the given index sits centered, reading view positions
 * only when it runs.
 */
package com.renvozo.library.mtsubxml.ui;

import android.widget.FrameLayout;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class TabCenterRunnable implements Runnable {
    public TabCenterRunnable(LanveBexMemberTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.index = index;
    }

    public final LanveBexMemberTabBar tabBar;
    public final int index;

    @Override
    public final void run() {
        FrameLayout frameLayout = (FrameLayout) CollectionsKt.getOrNull(this.tabBar.tabViews, this.index);
        // An index outside the tab list yields null, and then the run does nothing.
        if (frameLayout != null) {
            // Example: tab left 500, tab width 100 and bar width 400 give 500 - (400 - 100) / 2 =
            // 350; a result below 0 is raised to 0.
            this.tabBar.smoothScrollTo(RangesKt.coerceAtLeast(frameLayout.getLeft() - ((this.tabBar.getWidth() - frameLayout.getWidth()) / 2), 0), 0);
        }
    }
}
