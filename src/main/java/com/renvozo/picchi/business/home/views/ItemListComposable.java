/*
 * Holds the inputs of WaterfallColumn: a list, a title, two floats, a click callback and a
 * modifier. It replays the column whenever the Compose runtime invokes it with a composer.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemListComposable implements Function2 {
    /**
     * The list reference is stored and passed on without a copy being made here, so the next
     * redraw sees whatever that same list object holds.
     */
    public final List items;
    public final String title;
    public final float width;
    public final float height;
    public final Function1 onClick;
    public final Modifier modifier;
    public final int changedFlags;

    public ItemListComposable(List items, String title, float width, float height, Function1 onClick, Modifier modifier, int changedFlags) {
        this.items = items;
        this.title = title;
        this.width = width;
        this.height = height;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Bit 0 marks the re-run as forced before updateChangedFlags adjusts the caller's mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        CreatorDnaProfileComposables.WaterfallColumn(items, title, width, height, onClick, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
