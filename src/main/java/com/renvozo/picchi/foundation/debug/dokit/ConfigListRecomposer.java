/*
 * Restarts DebugPanelKtKt.DebugPanelContent with the captured item list, click callback and
 * modifier whenever Compose re-invokes it, passing the composer from the call and the stored
 * change mask.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConfigListRecomposer implements Function2 {
    public final List items;
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final int changed;

    public ConfigListRecomposer(List list, Function1 function1, Modifier modifier, int i) {
        this.items = list;
        this.onItemClick = function1;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        // The list is held by reference, so changes made to that same list after construction are
        // visible on the next restart; the incoming int is unused.
        DebugPanelKtKt.DebugPanelContent(this.items, this.onItemClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
