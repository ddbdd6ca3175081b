/*
 * Restarts ConfigDebugActivityKt.ConfigDebugScreen with the captured onBack callback and the
 * caller's change mask, using whatever composer each invoke is given.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigDebugScreenRecomposer implements Function2 {
    public final Function0 onBack;
    public final int changed;

    public ConfigDebugScreenRecomposer(Function0 function0, int i) {
        this.onBack = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        // Only the stored mask matters: the argument i is never read, and | 1 sets bit 0 on every
        // restart.
        ConfigDebugActivityKt.ConfigDebugScreen(this.onBack, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
