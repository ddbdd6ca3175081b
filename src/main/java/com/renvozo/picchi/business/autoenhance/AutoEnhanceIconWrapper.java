/*
 * Calls AutoEnhanceSingleImageProgressView with a captured icon resource and Function0 content,
 * using the Composer given to invoke; the content is forwarded, never run here.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceIconWrapper implements Function2 {

    public final int iconRes;
    public final Function0 content;
    public final int changed;

    /**
     * Parameters arrive as (iconRes, changed, content), not in field order.
     */
    public AutoEnhanceIconWrapper(int iconRes, int changed, Function0 content) {
        this.iconRes = iconRes;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Captured flags gain bit 0 (2 becomes 3) and pass through updateChangedFlags; the
        // incoming Integer is unboxed but unused.
        AutoEnhanceViewKtKt.AutoEnhanceSingleImageProgressView(this.iconRes, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
