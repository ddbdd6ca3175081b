/*
 * Keeps the arguments of a HistoryComposables.HistoryEntry call so the entry can be drawn again
 * when Compose restarts its scope. Invoke passes the stored entry, the selected state and a forced
 * changed mask to that composable.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.agent.display.HistoryDocument;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HistoryEntryComposable implements Function2 {
    public final HistoryDocument.LiveImageAsset entry;
    public final boolean selected;
    public final int changedFlags;

    public HistoryEntryComposable(HistoryDocument.LiveImageAsset entry, boolean selected, int changedFlags) {
        this.entry = entry;
        this.selected = selected;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // Setting bit 0 forces the replay, so a captured mask of 0 becomes 1 and the entry is not
        // skipped.
        int flags = this.changedFlags | 1;
        HistoryComposables.HistoryEntry(this.entry, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
