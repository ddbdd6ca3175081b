/*
 * Stores every argument of SolraTroScreenKt.renderSolraTroScreen so the screen can be rendered
 * again with the same inputs. invoke receives the Composer and an Integer whose value is ignored.
 * It normalizes the two changed-flag words with RecomposeScopeImplKt.updateChangedFlags and
 * forwards everything, with the new Composer, in one call.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import navigation.OverlayNavController;

/**
 * Restart callback that calls renderSolraTroScreen again with the captured arguments. The
 * fields mirror its parameters in the same order, so any change to that signature must be copied
 * here.
 */
public final class SolraTroContentWrapper implements Function2 {
    /**
     * Every argument is captured when the call is first made, so a restart renders from these
     * values rather than from freshly read ones.
     */
    public final PaddingValues paddingValues;
    public final SolraTroViewModel solraTroViewModel;
    public final SidebarViewModel sidebarViewModel;
    public final OverlayNavController navController;
    public final OverlayNavController secondNavController;
    public final MainEventViewModel mainEventViewModel;
    /**
     * function1 through function15 are the five one-argument callbacks. They are passed in their
     * own positions, and since they share a type, swapping two of them still compiles but wires
     * the wrong handler.
     */
    public final Function1 function1;
    public final Function1 function12;
    public final Function1 function13;
    public final Function1 function14;
    public final Function1 function15;
    public final boolean flag;
    /**
     * function0 and function02 are the two no-argument callbacks that follow flag in the call.
     */
    public final Function0 function0;
    public final Function0 function02;
    /**
     * changed and changed1 are the packed change flags from the original call. Compose packs
     * several parameters into each int, so this many parameters need two words.
     */
    public final int changed;
    public final int changed1;

    public SolraTroContentWrapper(PaddingValues paddingValues, SolraTroViewModel solraTroViewModel, SidebarViewModel sidebarViewModel, OverlayNavController navController, OverlayNavController secondNavController, MainEventViewModel mainEventViewModel, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, boolean flag, Function0 function0, Function0 function02, int changed, int changed1) {
        this.paddingValues = paddingValues;
        this.solraTroViewModel = solraTroViewModel;
        this.sidebarViewModel = sidebarViewModel;
        this.navController = navController;
        this.secondNavController = secondNavController;
        this.mainEventViewModel = mainEventViewModel;
        this.function1 = function1;
        this.function12 = function12;
        this.function13 = function13;
        this.function14 = function14;
        this.function15 = function15;
        this.flag = flag;
        this.function0 = function0;
        this.function02 = function02;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer)p1;
        ((Integer)p2).getClass();
        // Only the first word gets bit 0, the Compose force flag, so the restarted call runs its
        // body instead of skipping it. The second word is normalized unchanged.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changed|1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The Composer received here is passed through, so the re-render happens in the scope
        // Compose supplies for this restart.
        SolraTroScreenKt.renderSolraTroScreen(paddingValues, solraTroViewModel, this.sidebarViewModel, navController, secondNavController, mainEventViewModel, function1, function12, function13, function14, function15, flag, function0, function02, composer, i, i2);
        return Unit.INSTANCE;
    }
}
