/*
 * Restart callback for HistoryLivePhotoPreview. It keeps the live media item, the visibility flag
 * and the caller's changed mask from the first composition, then passes the same values back with
 * whichever Composer it is given. The boxed Integer argument is unboxed but never used.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import agent.display.MediaItem;

public final class HistoryBadgeContent implements Function2 {

    public final MediaItem.LiveMedia toolbarState;
    public final boolean visible;
    public final int changed;

    public HistoryBadgeContent(MediaItem.LiveMedia toolbarState, boolean visible, int i) {
        this.toolbarState = toolbarState;
        this.visible = visible;
        this.changed = i;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // ORing in 1 sets the lowest bit, which Compose reads as a force flag. updateChangedFlags
        // then adjusts the remaining per-parameter bits for the restarted call.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        OperationHistoryViewKtKt.HistoryLivePhotoPreview(this.toolbarState, this.visible, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
