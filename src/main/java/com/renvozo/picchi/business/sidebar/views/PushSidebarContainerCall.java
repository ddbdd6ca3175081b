/*
 * Holds the arguments of one PushSidebarContainer call so that Compose can run that call again
 * when its restart scope is invalidated. invoke receives the composer and calls
 * PushSidebarContainer again with the stored state, header, content and flags.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PushSidebarContainerCall implements Function2 {
    public final SidebarState state;
    public final Function2 header;
    public final Function2 content;
    /**
     * Holds the caller's changed bitmask. On replay, bit 0 is ORed in and the result is passed
     * through updateChangedFlags, so the rerun is forced instead of skipped.
     */
    public final int changedFlags;

    public PushSidebarContainerCall(SidebarState state, Function2 header, Function2 content, int changedFlags) {
        this.state = state;
        this.header = header;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).intValue();
        PushSidebarContainerKt.PushSidebarContainer(this.state, this.header, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
