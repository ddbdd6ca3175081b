/*
 * Selects the tab at the index captured when the listener was made, passing true to selectTab,
 * whenever that tab's view is clicked.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class TabItemClickListener implements View.OnClickListener {
    public TabItemClickListener(LanveBexMemberTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.index = index;
    }

    public final LanveBexMemberTabBar tabBar;
    public final int index;

    @Override
    public final void onClick(View v) {
        this.tabBar.selectTab(this.index, true);
    }
}
