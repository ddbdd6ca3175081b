/*
 * Stores the arguments of a HistoryComposables.HistoryNavigation call, namely the UI state, the
 * expanded flag, index, count and the undo and redo callbacks, so that Compose can call it again
 * on recomposition. The mask it passes comes from changedFlags with the force bit set.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import agent.edit.AldeDexMessageBase;

public final class HistoryNavigationComposable implements Function2 {
    public final AldeDexMessageBase uiState;
    public final boolean expanded;
    /**
     * Index and count are forwarded exactly as given; no bounds check is made here.
     */
    public final int index;
    public final int count;
    public final Function0 onUndo;
    public final Function0 onRedo;
    public final int changedFlags;

    public HistoryNavigationComposable(AldeDexMessageBase uiState, boolean expanded, int index, int count, Function0 onUndo, Function0 onRedo, int changedFlags) {
        this.uiState = uiState;
        this.expanded = expanded;
        this.index = index;
        this.count = count;
        this.onUndo = onUndo;
        this.onRedo = onRedo;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // Forcing bit 0 keeps the navigation from being skipped on replay, so a mask of 0 becomes
        // 1.
        int flags = this.changedFlags | 1;
        HistoryComposables.HistoryNavigation(this.uiState, this.expanded, this.index, this.count, this.onUndo, this.onRedo, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
