/*
 * A postable wrapper that calls the tab bar's refreshTabs once each time it runs.
 */
package com.renvozo.library.mtsubxml.ui;

public final class TabBarRefreshRunnable implements Runnable {
    public TabBarRefreshRunnable(LanveBexMemberTabBar tabBar) {
        this.tabBar = tabBar;
    }

    public final LanveBexMemberTabBar tabBar;

    @Override
    public final void run() {
        this.tabBar.refreshTabs();
    }
}
