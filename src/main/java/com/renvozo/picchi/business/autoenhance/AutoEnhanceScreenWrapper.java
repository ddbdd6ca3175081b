/*
 * Calls AutoEnhanceScreen with a captured title and three Function0 callbacks, using the Composer
 * handed to invoke; the callbacks are only forwarded, never run here.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceScreenWrapper implements Function2 {

    public final String title;
    public final Function0 onBack;
    public final Function0 onConfirm;
    public final Function0 onRetry;
    public final int changed;

    /**
     * onBack, onConfirm and onRetry share one type, so swapping them at a call site compiles
     * without error.
     */
    public AutoEnhanceScreenWrapper(String title, Function0 onBack, Function0 onConfirm, Function0 onRetry, int changed) {
        this.title = title;
        this.onBack = onBack;
        this.onConfirm = onConfirm;
        this.onRetry = onRetry;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Stored flags have bit 0 ORed in, e.g. 2 becomes 3, then pass through updateChangedFlags;
        // the passed Integer is unused.
        AutoEnhanceScreenKt.AutoEnhanceScreen(this.title, this.onBack, this.onConfirm, this.onRetry, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
