/*
 * Replays a HistoryComposables.HistoryItem call with the UI state, enabled flag, spacing, view
 * model and item content that were captured when it was first composed. Compose uses it when that
 * scope recomposes. Invoke takes the Composer, ignores the incoming changed value and builds the
 * mask from changedFlags instead.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

import agent.edit.AldeDexMessageBase;

public final class HistoryItemComposable implements Function2 {
    public final AldeDexMessageBase uiState;
    public final boolean enabled;
    public final float spacing;
    public final OperationHistoryViewModel viewModel;
    /**
     * Six-argument content function handed on to HistoryItem untouched; this class never calls it
     * itself.
     */
    public final Function6 itemContent;
    public final int changedFlags;

    public HistoryItemComposable(AldeDexMessageBase uiState, boolean enabled, float spacing, OperationHistoryViewModel viewModel, Function6 itemContent, int changedFlags) {
        this.uiState = uiState;
        this.enabled = enabled;
        this.spacing = spacing;
        this.viewModel = viewModel;
        this.itemContent = itemContent;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // The force bit is added before the mask is rewritten, so a changedFlags value of 8 is
        // passed on as 9.
        int flags = this.changedFlags | 1;
        HistoryComposables.HistoryItem(this.uiState, this.enabled, this.spacing, this.viewModel, this.itemContent, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
