/*
 * Recomposition callback that draws DebugItemsKt.DebugItemList again with the captured list, item
 * click handler and Modifier, using the changed mask saved when it was built.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PictureAssetUpdateBinder implements Function2 {
    public final List items;
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final int changed;

    public PictureAssetUpdateBinder(List items, Function1 onItemClick, Modifier modifier, int changed) {
        this.items = items;
        this.onItemClick = onItemClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // Unlike the other calls here, DebugItemList takes the flags and composer first and then
        // the modifier, items and click handler. The flags passed are the saved mask with bit 0
        // set.
        DebugItemsKt.DebugItemList(updateChangedFlags, composer, this.modifier, items, onItemClick);
        return Unit.INSTANCE;
    }
}
