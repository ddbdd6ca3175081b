/*
 * Replays a MessageMetadata.DeleteMenu call for a Compose restart scope. The stored project value,
 * the enabled and visible booleans, the delete and cancel callbacks, and the modifier are passed
 * back in their original order, together with the composer and the forced changed flags.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import agent.edit.ProjectV2;

public final class SidebarDeleteMenuContent implements Function2 {
    /**
     * A ProjectV2 instance, passed to DeleteMenu as its first argument.
     */
    public final ProjectV2 state;
    public final boolean enabled;
    public final boolean visible;
    public final Function0 onDelete;
    public final Function0 onCancel;
    public final Modifier modifier;
    public final int changedFlags;

    public SidebarDeleteMenuContent(ProjectV2 state, boolean enabled, boolean visible, Function0 onDelete, Function0 onCancel, Modifier modifier, int changedFlags) {
        this.state = state;
        this.enabled = enabled;
        this.visible = visible;
        this.onDelete = onDelete;
        this.onCancel = onCancel;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        // Only the changed bitmask is recomputed. Every other captured value is replayed exactly
        // as it was first given.
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageMetadata.DeleteMenu(this.state, this.enabled, this.visible, this.onDelete, this.onCancel, this.modifier, (Composer) composer, update);
        return Unit.INSTANCE;
    }
}
