/*
 * Replays a MessageMetadata.SelectionList call for a Compose restart scope. It captures the items,
 * the set of selected ids, title and subtitle texts, three callbacks and a modifier. When invoke
 * runs, it forwards them in the same order together with the composer and the forced changed
 * flags.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SidebarSelectionContent implements Function2 {
    public final List items;
    /**
     * The set is passed by reference, so SelectionList sees the same set object that was captured.
     */
    public final Set selectedIds;
    public final String title;
    public final String subtitle;
    /**
     * A no-argument callback, while onSelect and onDismiss below each take one argument.
     */
    public final Function0 onClick;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Modifier modifier;
    public final int changedFlags;

    public SidebarSelectionContent(List items, Set selectedIds, String title, String subtitle, Function0 onClick, Function1 onSelect, Function1 onDismiss, Modifier modifier, int changedFlags) {
        this.items = items;
        this.selectedIds = selectedIds;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        // The force bit ensures the list is composed again on restart, even if every captured
        // argument compares as unchanged.
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageMetadata.SelectionList(this.items, this.selectedIds, this.title, this.subtitle, this.onClick, this.onSelect, this.onDismiss, this.modifier, (Composer) composer, update);
        return Unit.INSTANCE;
    }
}
