/*
 * Replays CommitBlockingOverlay in the captured BoxScope with a visibility flag fixed at
 * construction, so showing or hiding the overlay needs a new instance.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BoxVisibilityLambda implements Function2 {

    public final BoxScope boxScope;

    public final boolean visible;

    public final int changedFlags;

    public BoxVisibilityLambda(BoxScope boxScope, boolean visible, int changedFlags) {
        this.boxScope = boxScope;
        this.visible = visible;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Passes the captured flags with bit 0 set through updateChangedFlags, and a literal 0 as
        // the last argument.
        AldeDexContentViewKtKt.CommitBlockingOverlay(boxScope, visible, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
