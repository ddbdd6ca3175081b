/*
 * Replays a MessageMetadata.ItemList call for a Compose restart scope. It stores the item list and
 * modifier, then forwards them with the composer and the flags after the force bit has been set.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarListContent implements Function2 {
    /**
     * The list reference is kept as it is and passed straight back to ItemList.
     */
    public final List items;
    public final Modifier modifier;
    public final int changedFlags;

    public SidebarListContent(List items, Modifier modifier, int changedFlags) {
        this.items = items;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        // Bit 0 forces the rerun. updateChangedFlags then adjusts the remaining bits before they
        // reach ItemList.
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageMetadata.ItemList(this.items, this.modifier, (Composer) composer, update);
        return Unit.INSTANCE;
    }
}
