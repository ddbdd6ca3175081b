/*
 * Composes a retry view whose retry callback does nothing. That callback is kept in the
 * composition, so the same instance is passed on every recomposition, and the body skips to the
 * group end when the composer permits.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EmptyViewActionLambda implements Function2 {
    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        int intValue = ((Integer) o2).intValue();
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1621095301, intValue, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarEmptyViewKt.lambda$1621095301.<anonymous> (SidebarEmptyView.kt:163)");
            Object next = composer.rememberedValue();
            // Composer.Empty marks a slot with nothing stored yet, so the no-op callback is
            // created and stored only then; later runs reuse the stored one.
            if (next == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                next = new NoOpUnitCallback();
                composer.updateRememberedValue(next);
            }
            com.renvozo.picchi.business.sidebar.views.SidebarEmptyStatesKt.SidebarRetryView(null, (Function0) next, composer, 6, 1);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
