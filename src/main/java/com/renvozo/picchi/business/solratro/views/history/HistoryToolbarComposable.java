/*
 * Lets Compose restart a HistoryComposables.HistoryToolbar call by keeping its undo and redo
 * availability, its four callbacks and its modifier. When invoked with a Composer, it calls the
 * toolbar again with those values and a mask derived from changedFlags.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HistoryToolbarComposable implements Function2 {
    public final boolean canUndo;
    public final boolean canRedo;
    /**
     * The four callbacks are handed to the toolbar unchanged; none of them is run by this class.
     */
    public final Function0 onUndo;
    public final Function0 onRedo;
    public final Function0 onSave;
    public final Function0 onClose;
    public final Modifier modifier;
    public final int changedFlags;

    public HistoryToolbarComposable(boolean canUndo, boolean canRedo, Function0 onUndo, Function0 onRedo, Function0 onSave, Function0 onClose, Modifier modifier, int changedFlags) {
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.onUndo = onUndo;
        this.onRedo = onRedo;
        this.onSave = onSave;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // The force bit is set before updateChangedFlags, so a captured mask of 10 reaches the
        // toolbar as 11.
        int flags = this.changedFlags | 1;
        HistoryComposables.HistoryToolbar(this.canUndo, this.canRedo, this.onUndo, this.onRedo, this.onSave, this.onClose, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
