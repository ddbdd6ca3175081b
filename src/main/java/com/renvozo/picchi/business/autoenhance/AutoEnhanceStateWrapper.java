/*
 * Calls AutoEnhanceProgressView from AutoEnhanceViewKtKt with a captured AutoEnhanceState and
 * Function0 content, using the Composer given when invoked; the content is forwarded, not run
 * here.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceStateWrapper implements Function2 {

    public final AutoEnhanceState state;
    public final Function0 content;
    public final int changed;

    public AutoEnhanceStateWrapper(AutoEnhanceState state, Function0 content, int changed) {
        this.state = state;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Stored flags get bit 0 (0 becomes 1), then updateChangedFlags; the Integer argument is
        // unboxed and ignored.
        AutoEnhanceViewKtKt.AutoEnhanceProgressView(this.state, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
