/*
 * Composes SidebarBottomView with a click callback kept in the composition and no modifier, and
 * skips that work when the flags say nothing changed.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarBottomViewPreviewLambda implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int changed = (Integer) o1;
        // With changed = 2 the first test is false and bit 0 is 0, the case in which the composer
        // may skip; with changed = 3 the test gives true and the bit gives 1.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(287968642, changed, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarBottomViewKt.lambda$287968642.<anonymous> (SidebarBottomView.kt:125)");
            }
            // Composer.Empty marks the first composition; the callback is created once and stored,
            // so later passes reuse the same instance.
            Object onClick = composer.rememberedValue();
            if (onClick == Composer.Companion.getEmpty()) {
                onClick = new NoOpUnitCallback();
                composer.updateRememberedValue(onClick);
            }
            SidebarBottomViewKtKt.SidebarBottomView((Function0) onClick, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
