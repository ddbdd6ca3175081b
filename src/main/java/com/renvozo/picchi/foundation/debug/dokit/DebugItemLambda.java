/*
 * Recomposition callback for one row. It calls DebugItemsKt.DebugItemRow again with the captured
 * DebugItem, its one-argument click handler and the saved changed mask.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DebugItemLambda implements Function2 {
    public final DebugItem item;
    public final Function1 onClick;
    public final int changed;

    public DebugItemLambda(DebugItem item, Function1 onClick, int changed) {
        this.item = item;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer2 = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the captured mask counts here. Setting bit 0 marks the call as forced, so 6 becomes
        // 7 before it passes through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        DebugItemsKt.DebugItemRow(item, onClick, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
