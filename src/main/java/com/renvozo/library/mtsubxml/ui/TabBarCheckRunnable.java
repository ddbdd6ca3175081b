/*
 * Calls refreshTabs on the tab bar given at construction, so that refresh can be posted to run
 * later.
 */
package com.renvozo.library.mtsubxml.ui;

public final class TabBarCheckRunnable implements Runnable {
    public TabBarCheckRunnable(LanveBexMemberTabBar tabBar) {
        this.tabBar = tabBar;
    }

    public final LanveBexMemberTabBar tabBar;

    @Override
    public final void run() {
        this.tabBar.refreshTabs();
    }
}
