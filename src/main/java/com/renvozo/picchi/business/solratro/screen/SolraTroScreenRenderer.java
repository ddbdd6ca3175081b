/*
 * Stores the arguments of one SolraTroScreenLayer call and reissues it with the Composer given to
 * invoke. Each reissue uses the same captured view model, state and callbacks.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.agent.display.SolraTroEvents;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.main.lora.AldeDexMenuItemUpdateLambda;

import editstate.EditStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A restart lambda that calls SolraTroScreenLayer again with the captured arguments and one
 * flag word.
 */
public final class SolraTroScreenRenderer implements Function2 {
    /**
     * A single word is enough because SolraTroScreenLayer takes eight parameters before the
     * Composer, under the ten that one int can hold.
     */
    public final int changedFlags;
    public final boolean editing;
    /**
     * Holds the BoxScope passed as the first argument.
     */
    public final BoxScope isVisible;
    public final SolraTroEvents pipeline;
    public final androidx.fragment.app.t provider;
    public final EditStateHolder state;
    public final SolraTroViewModel viewModel;
    /**
     * width is the sixth argument, directly after the editing boolean.
     */
    public final int width;
    public final AldeDexMenuItemUpdateLambda menuItemUpdate;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Sets bit 0 of the saved word before updateChangedFlags, so a saved 4 becomes 5.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SolraTroScreenKt.SolraTroScreenLayer(this.isVisible, this.pipeline, this.state, this.viewModel,
                this.editing, this.width, this.menuItemUpdate, this.provider, composer, i);
        return Unit.INSTANCE;
    }

    /**
     * Arguments are stored in SolraTroScreenLayer's order, with provider last before the flags.
     */
    public SolraTroScreenRenderer(BoxScope isVisible, SolraTroEvents pipeline, EditStateHolder state,
            SolraTroViewModel viewModel, boolean editing, int width, AldeDexMenuItemUpdateLambda menuItemUpdate,
            androidx.fragment.app.t provider, int changedFlags) {
        this.isVisible = isVisible;
        this.pipeline = pipeline;
        this.state = state;
        this.viewModel = viewModel;
        this.editing = editing;
        this.width = width;
        this.menuItemUpdate = menuItemUpdate;
        this.provider = provider;
        this.changedFlags = changedFlags;
    }
}
