/*
 * Click listener bound to one tab index that asks the LanveBexMemberTabBar to select that tab,
 * passing true, whenever the tab's view is clicked.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class TabSelectClickListener implements View.OnClickListener {
    public final LanveBexMemberTabBar tabBar;
    public final int index;

    public TabSelectClickListener(LanveBexMemberTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        tabBar.selectTab(index, true);
    }
}
