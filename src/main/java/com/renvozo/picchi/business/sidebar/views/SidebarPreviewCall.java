/*
 * Replays MessageMetadata.Preview for a Compose restart scope. The only captured value is the
 * changed bitmask, which gets the force bit when invoke runs.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarPreviewCall implements Function2 {
    public final int changedFlags;

    public SidebarPreviewCall(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).intValue();
        // The restart argument above is only unboxed, and the forced and updated flags are what
        // Preview receives.
        MessageMetadata.Preview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
