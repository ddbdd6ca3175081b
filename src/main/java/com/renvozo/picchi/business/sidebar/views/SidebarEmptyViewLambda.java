/*
 * A stateless composable lambda that renders SidebarEmptyView.EmptyContent with a null modifier
 * and a remembered callback. If the changed bits allow it, it skips instead. The callback is
 * stored in the composer's slot table, so every recomposition reuses the same instance.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.l0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarEmptyViewLambda implements Function2 {

    public SidebarEmptyViewLambda() {
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        Composer composer2 = (Composer) composer;
        Integer num = (Integer) startRestartGroup;
        if (composer2.shouldExecute((num.intValue() & 3) != 2, num.intValue() & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1621095301, num.intValue(), -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarEmptyViewKt.lambda$1621095301.<anonymous> (SidebarEmptyView.kt:163)");
            }
            // On the first composition the slot reads as Composer.Companion.getEmpty(). In that
            // case a new callback is created and stored. Later compositions return the stored
            // instance, so its identity stays stable and EmptyContent is not invalidated just
            // because it received a new lambda.
            Object objRememberedValue = composer2.rememberedValue();
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new l0_2(1);
                composer2.updateRememberedValue(objRememberedValue);
            }
            // Passes 6 as the changed flags and null for the modifier.
            SidebarEmptyView.EmptyContent(6, composer2, null, (Function0) objRememberedValue);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
