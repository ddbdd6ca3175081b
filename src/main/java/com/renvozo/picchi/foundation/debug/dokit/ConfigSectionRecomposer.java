/*
 * Restarts DebugPanelKtKt.DebuggerItemView for one captured DebuggerItem and its click callback,
 * reusing the change mask recorded at construction each time Compose invokes it with a composer.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConfigSectionRecomposer implements Function2 {
    public final DebuggerItem sectionState;
    public final Function1 onItemClick;
    public final int changed;

    public ConfigSectionRecomposer(DebuggerItem debuggerItem, Function1 function1, int i) {
        this.sectionState = debuggerItem;
        this.onItemClick = function1;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        // Bit 0 is forced on with | 1 whatever the stored mask was; e.g. changed = 0 passes 1 to
        // updateChangedFlags.
        DebugPanelKtKt.DebuggerItemView(this.sectionState, this.onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
