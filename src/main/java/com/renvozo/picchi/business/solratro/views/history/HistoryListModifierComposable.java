/*
 * Restart lambda for HistoryComposables.HistoryListContent. It keeps the items, UI state, view
 * model, item content and modifier of one call. When Compose invokes it with a Composer, it calls
 * HistoryListContent again with those values and a forced changed mask.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import java.util.List;

import agent.edit.AldeDexMessageBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

public final class HistoryListModifierComposable implements Function2 {
    public final List items;
    public final AldeDexMessageBase uiState;
    public final OperationHistoryViewModel viewModel;
    /**
     * Item content is passed through without being called; HistoryListContent decides when to use
     * it.
     */
    public final Function6 itemContent;
    public final Modifier modifier;
    public final int changedFlags;

    public HistoryListModifierComposable(List items, AldeDexMessageBase uiState, OperationHistoryViewModel viewModel, Function6 itemContent, Modifier modifier, int changedFlags) {
        this.items = items;
        this.uiState = uiState;
        this.viewModel = viewModel;
        this.itemContent = itemContent;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // ORing with 1 forces the replay; a captured mask of 4 is passed to updateChangedFlags as
        // 5.
        int flags = this.changedFlags | 1;
        HistoryComposables.HistoryListContent(this.items, this.uiState, this.viewModel, this.itemContent, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
