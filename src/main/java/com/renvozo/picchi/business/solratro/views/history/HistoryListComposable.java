/*
 * Keeps the items, UI state, view model and close callback of a HistoryComposables.HistoryList
 * call so that Compose can run it again with the same values when the scope is invalidated. Invoke
 * ignores the changed value it receives.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import java.util.List;

import agent.edit.AldeDexMessageBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HistoryListComposable implements Function2 {
    public final List items;
    public final AldeDexMessageBase uiState;
    public final OperationHistoryViewModel viewModel;
    /**
     * Close callback passed through to HistoryList as is; it is not invoked here.
     */
    public final Function0 onClose;
    public final int changedFlags;

    public HistoryListComposable(List items, AldeDexMessageBase uiState, OperationHistoryViewModel viewModel, Function0 onClose, int changedFlags) {
        this.items = items;
        this.uiState = uiState;
        this.viewModel = viewModel;
        this.onClose = onClose;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // Bit 0 is Compose's force flag, so a captured mask of 2 becomes 3 and the list is redrawn
        // without skipping.
        int flags = this.changedFlags | 1;
        HistoryComposables.HistoryList(this.items, this.uiState, this.viewModel, this.onClose, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
