/*
 * Draws AutoEnhancePreviewStack from AutoEnhancePreviewStackKtKt for a captured List and Function0
 * click callback, with the Composer supplied when invoked; the same list reference is passed on.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceListContent implements Function2 {

    public final List items;
    public final Function0 onItemClick;
    public final int changed;

    public AutoEnhanceListContent(List items, Function0 onItemClick, int changed) {
        this.items = items;
        this.onItemClick = onItemClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Bit 0 is added to the stored flags (6 becomes 7) and updateChangedFlags runs on the
        // result; the incoming Integer is only unboxed.
        AutoEnhancePreviewStackKtKt.AutoEnhancePreviewStack(this.items, this.onItemClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
