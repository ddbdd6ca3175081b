/*
 * Holds what one AldeDexTabsBar call needs and repeats that call against the composer given to
 * invoke. The changedArg parameter is not touched at all, and the stored flags become the only
 * mask passed on.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes AldeDexTabsBar with the arguments captured at creation when its recompose scope
 * restarts.
 */
public final class ItemListFunction implements Function2 {
    /**
     * Untyped List given straight to AldeDexTabsBar. It is held by reference.
     */
    public final List items;
    public final String title;
    public final Function1 onItemClick;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final Modifier modifier;
    /**
     * Changed mask of the original call, forced with bit 0 on each replay.
     */
    public final int flags;

    public ItemListFunction(List items, String title, Function1 onItemClick, Function0 onDismiss, Function0 onConfirm, Modifier modifier, int flags) {
        this.items = items;
        this.title = title;
        this.onItemClick = onItemClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The final int argument is always the literal 0, whatever flags holds. The first mask
        // gets the force bit, so flags 8 becomes updateChangedFlags(9).
        AldeDexTabsBarKt.AldeDexTabsBar(this.items, this.title, this.onItemClick, this.onDismiss, this.onConfirm, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 0);
        return Unit.INSTANCE;
    }
}
