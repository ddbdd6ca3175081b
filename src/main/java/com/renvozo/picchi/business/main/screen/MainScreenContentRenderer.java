/*
 * Calls MainScreen again with the padding, view models and session id captured at construction,
 * together with the composer it is given, in the form Compose uses to restart a composable from
 * its recompose scope.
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

public final class MainScreenContentRenderer implements Function2 {
    public final PaddingValues paddingValues;
    public final MainEventViewModel mainEventViewModel;
    public final SolraTroViewModel solraTroViewModel;
    public final SidebarViewModel sidebarViewModel;
    public final HomeViewModel homeViewModel;
    public final String sessionId;
    /**
     * The changed bits of the original call, reused every time this lambda runs.
     */
    public final int changedFlags;

    public MainScreenContentRenderer(PaddingValues paddingValues, MainEventViewModel mainEventViewModel, SolraTroViewModel solraTroViewModel, SidebarViewModel sidebarViewModel, HomeViewModel homeViewModel, String sessionId, int changedFlags) {
        this.paddingValues = paddingValues;
        this.mainEventViewModel = mainEventViewModel;
        this.solraTroViewModel = solraTroViewModel;
        this.sidebarViewModel = sidebarViewModel;
        this.homeViewModel = homeViewModel;
        this.sessionId = sessionId;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // changedFlags | 1 sets the lowest bit, which the skip checks read as the force flag, so
        // MainScreen runs instead of skipping; for example 6 becomes 7 before updateChangedFlags
        // adjusts it. The final 0 is passed unchanged.
        MainScreenKtKt.MainScreen(this.paddingValues, this.mainEventViewModel, this.solraTroViewModel, this.sidebarViewModel, this.homeViewModel, this.sessionId, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
