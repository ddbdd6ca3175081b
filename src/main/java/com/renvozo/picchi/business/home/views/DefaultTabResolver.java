/*
 * Computes which supplement tab to show from the shared selection and the list of available tabs,
 * without writing anything back to the selection.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class DefaultTabResolver implements Function0 {
    public final List tabs;
    public final MutableState selectedTab;

    public DefaultTabResolver(List tabs, MutableState selectedTab) {
        this.tabs = tabs;
        this.selectedTab = selectedTab;
    }

    @Override
    public final Object invoke() {
        // The fallback order is the stored tab if tabs contains it, else the first element of
        // tabs, else HOT_PICKS. For example, a stored tab absent from [A, B] yields A, and an
        // empty list yields HOT_PICKS.
        HomeSupplementContentTab homeSupplementContentTab = (HomeSupplementContentTab) selectedTab.getValue();
        if (!tabs.contains(homeSupplementContentTab)) {
            homeSupplementContentTab = null;
        }
        if (homeSupplementContentTab == null) {
            homeSupplementContentTab = (HomeSupplementContentTab) CollectionsKt.firstOrNull(tabs);
            if (homeSupplementContentTab == null) {
                homeSupplementContentTab = HomeSupplementContentTab.HOT_PICKS;
            }
        }
        return homeSupplementContentTab;
    }
}
