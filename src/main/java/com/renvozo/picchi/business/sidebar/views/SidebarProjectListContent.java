/*
 * Replays a MessageMetadata.ProjectList call for a Compose restart scope. The stored items,
 * expanded flag and modifier are forwarded unchanged. The composer comes from the restart, and the
 * changed flags are updated with the force bit set.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarProjectListContent implements Function2 {
    public final List items;
    /**
     * Passed straight through to ProjectList as its second argument.
     */
    public final boolean expanded;
    public final Modifier modifier;
    public final int changedFlags;

    public SidebarProjectListContent(List items, boolean expanded, Modifier modifier, int changedFlags) {
        this.items = items;
        this.expanded = expanded;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        // The force bit makes ProjectList run again even if its inputs compare as unchanged.
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageMetadata.ProjectList(this.items, this.expanded, this.modifier, (Composer) composer, update);
        return Unit.INSTANCE;
    }
}
