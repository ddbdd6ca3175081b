/*
 * Calls PushSidebarContainer again with the captured state, top and bottom content and saved
 * changed flags, so that call can be re-run with a new composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import kotlin.jvm.functions.Function2;

public final class PushSidebarContainerLambda implements Function2 {
    public final SidebarState state;
    public final Function2 topContent;
    public final Function2 bottomContent;
    public final int flags;

    public PushSidebarContainerLambda(SidebarState state, Function2 topContent, Function2 bottomContent, int flags) {
        this.state = state;
        this.topContent = topContent;
        this.bottomContent = bottomContent;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        // Bit 0 is ORed in before updateChangedFlags, so a saved 6 becomes 7.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        com.renvozo.picchi.business.sidebar.views.PushSidebarContainerKt.PushSidebarContainer(this.state, this.topContent, this.bottomContent, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
