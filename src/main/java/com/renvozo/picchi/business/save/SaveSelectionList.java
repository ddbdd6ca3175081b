/*
 * Redraws SaveScreenKtKt.ThreeImageStack with a captured list and enabled flag each time the
 * composer invokes it.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveSelectionList implements Function2 {
    public final int changedFlags;
    public final List items;

    public final boolean enabled;

    /**
     * The mask is the first parameter here, followed by the list and the flag.
     */
    public SaveSelectionList(int changedFlags, List list, boolean enabled) {
        this.items = list;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before adjustment, so a stored 0 becomes 1.
        SaveScreenKtKt.ThreeImageStack(this.items, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
