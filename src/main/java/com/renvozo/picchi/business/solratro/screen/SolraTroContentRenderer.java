/*
 * Captures the fourteen arguments of one SolraTroContent call plus two flag words, and replays
 * that call when invoked with a Composer. Because every field is final, repeated calls always pass
 * the same captured view models, state holders and callbacks.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import editstate.EditStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A restart lambda that calls SolraTroContent again with the captured arguments and a new
 * Composer.
 */
public final class SolraTroContentRenderer implements Function2 {
    public final Function1 onItemClick;
    /**
     * Two words suffice because SolraTroContent takes 14 parameters before the Composer, and
     * Compose packs change bits for up to ten parameters per int.
     */
    public final int changedFlags;
    public final int changedFlags2;
    /**
     * Holds the SidebarViewModel passed as the third argument.
     */
    public final SidebarViewModel callback;
    /**
     * colors is passed fifth and config fourth, both as EditStateHolder.
     */
    public final EditStateHolder colors;
    public final EditStateHolder config;
    /**
     * Holds the MainEventViewModel passed as the sixth argument.
     */
    public final MainEventViewModel context;
    public final boolean darkMode;
    public final Function1 onAction;
    public final Function1 onCounterChange;
    public final Function1 onNeonChange;
    public final Function0 onNegativeClick;
    public final Function1 onPositiveClick;
    public final PaddingValues paddingValues;
    public final SolraTroViewModel viewModel;
    public final Function0 onClose;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A composerArg that is not a Composer throws ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is ORed into the first word only, so a saved first word of 0 becomes 1. The second
        // word goes through updateChangedFlags as saved.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // Arguments follow the constructor order, not the field order, and must match
        // SolraTroContent's parameter order. config and colors have the same type, as do the
        // five Function1 callbacks, so a swap still compiles.
        SolraTroScreenKt.SolraTroContent(this.paddingValues, this.viewModel, this.callback, this.config, this.colors,
                this.context, this.onNeonChange, this.onCounterChange, this.onAction, this.onPositiveClick,
                this.onItemClick, this.darkMode, this.onNegativeClick, this.onClose, composer, updatedFlags,
                updatedFlags2);
        return Unit.INSTANCE;
    }

    /**
     * onNegativeClick and onClose are both Function0 and sit next to each other, so they too must
     * stay in step with SolraTroContent's order.
     */
    public SolraTroContentRenderer(PaddingValues paddingValues, SolraTroViewModel viewModel,
            SidebarViewModel callback, EditStateHolder config, EditStateHolder colors, MainEventViewModel context,
            Function1 onNeonChange, Function1 onCounterChange, Function1 onAction, Function1 onPositiveClick,
            Function1 onItemClick, boolean darkMode, Function0 onNegativeClick, Function0 onClose, int changedFlags,
            int changedFlags2) {
        this.paddingValues = paddingValues;
        this.viewModel = viewModel;
        this.callback = callback;
        this.config = config;
        this.colors = colors;
        this.context = context;
        this.onNeonChange = onNeonChange;
        this.onCounterChange = onCounterChange;
        this.onAction = onAction;
        this.onPositiveClick = onPositiveClick;
        this.onItemClick = onItemClick;
        this.darkMode = darkMode;
        this.onNegativeClick = onNegativeClick;
        this.onClose = onClose;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
}
