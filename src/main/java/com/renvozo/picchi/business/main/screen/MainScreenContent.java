/*
 * Re-entry point for the main screen composable. When invoked with a Composer, it calls
 * MainScreenKtKt.MainScreen again with the padding, view models and label captured at
 * construction. The captured changed flags are adjusted before that call. The second argument is
 * read as a Number, but its value is not used.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainScreenContent implements Function2 {
    /**
     * Changed-flags value captured from the call being re-run; invoke never passes it on
     * unmodified.
     */
    public final int changedFlags;
    public final MainEventViewModel eventViewModel;
    public final SolraTroViewModel solraTroViewModel;
    public final String label;
    public final PaddingValues padding;
    public final HomeViewModel homeViewModel;
    public final SidebarViewModel sidebarViewModel;

    public MainScreenContent(PaddingValues paddingValues, MainEventViewModel mainEventViewModel, SolraTroViewModel solraTroViewModel, SidebarViewModel sidebarViewModel, HomeViewModel homeViewModel, String str, int i) {
        this.padding = paddingValues;
        this.eventViewModel = mainEventViewModel;
        this.solraTroViewModel = solraTroViewModel;
        this.sidebarViewModel = sidebarViewModel;
        this.homeViewModel = homeViewModel;
        this.label = str;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The lowest bit is set before updateChangedFlags, so captured flags of 6 enter as 7. The
        // result goes to MainScreen as its changed argument, followed by a fixed 0.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PaddingValues paddingValues = this.padding;
        MainEventViewModel mainEventViewModel = this.eventViewModel;
        com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel solraTroViewModel = this.solraTroViewModel;
        MainScreenKtKt.MainScreen(paddingValues, mainEventViewModel, solraTroViewModel, this.sidebarViewModel, this.homeViewModel, this.label, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
