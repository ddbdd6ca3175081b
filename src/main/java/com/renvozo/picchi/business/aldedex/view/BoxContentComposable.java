/*
 * Holds the arguments of one overlay call so Compose can run it again when the scope is
 * invalidated, with the same BoxScope passed on as the receiver argument.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.aldedex.AldeDexCancelableLoadingTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for AldeDexCancelableLoadingOverlay. It repeats the call with the box scope,
 * task and click handler captured at construction.
 */
public final class BoxContentComposable implements Function2 {
    public final BoxScope boxScope;
    public final AldeDexCancelableLoadingTask state;
    public final Function0<Unit> onClick;
    public final int changedFlags;

    public BoxContentComposable(
            BoxScope boxScope,
            AldeDexCancelableLoadingTask state,
            Function0<Unit> onClick,
            int changedFlags) {
        this.boxScope = boxScope;
        this.state = state;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // Bit 0 forces the rerun, and only changedFlags is adjusted. boxScope, state and onClick
        // go through exactly as captured, so showing a different task or handler needs a new
        // instance.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AldeDexContentViewKtKt.AldeDexCancelableLoadingOverlay(this.boxScope, this.state, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
