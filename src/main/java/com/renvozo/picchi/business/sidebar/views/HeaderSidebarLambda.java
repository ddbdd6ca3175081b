/*
 * Composes a sidebar header with fixed arguments: a UserInfo built from 1, literal booleans and
 * five callbacks kept in the composition's remembered slots. Each callback is created only on the
 * first composition and is reused afterwards, so the header receives identical instances across
 * recompositions. When the composer permits skipping, the body is bypassed with skipToGroupEnd.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.project.state.UserInfo;

public final class HeaderSidebarLambda implements Function2 {

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        int changed = ((Integer) o2).intValue();
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1312517182, changed, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarHeaderViewKt.lambda$1312517182.<anonymous> (SidebarHeaderView.kt:549)");
            }
            // A new UserInfo is built on every run of the body; unlike the callbacks, it is not
            // remembered.
            UserInfo userInfo = new UserInfo(1);
            // Each callback is created once and kept in the composition.
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (remembered == companion.getEmpty()) {
                remembered = new androidx.compose.foundation.text.selection.NoOpAction(2);
                composer.updateRememberedValue(remembered);
            }
            Function0 firstAction = (Function0) remembered;
            // Remembered slots are read in call order, so these five lookups must keep their
            // sequence; swapping two would hand a stored callback to the wrong parameter.
            Object remembered2 = composer.rememberedValue();
            if (remembered2 == companion.getEmpty()) {
                remembered2 = new NoOpUnitAction();
                composer.updateRememberedValue(remembered2);
            }
            Function0 secondAction = (Function0) remembered2;
            Object remembered3 = composer.rememberedValue();
            if (remembered3 == companion.getEmpty()) {
                remembered3 = new coil3.h_2(1);
                composer.updateRememberedValue(remembered3);
            }
            Function0 thirdAction = (Function0) remembered3;
            Object remembered4 = composer.rememberedValue();
            if (remembered4 == companion.getEmpty()) {
                remembered4 = new coil3.i_2(1);
                composer.updateRememberedValue(remembered4);
            }
            Function0 fourthAction = (Function0) remembered4;
            Object remembered5 = composer.rememberedValue();
            if (remembered5 == companion.getEmpty()) {
                remembered5 = new NoOpUnitSupplier();
                composer.updateRememberedValue(remembered5);
            }
            // The five callbacks fill consecutive parameters in the same order in which they were
            // remembered.
            SidebarHeaderViewKt.sidebarHeader(userInfo, true, false, false, null, false, true, firstAction, secondAction, thirdAction, fourthAction, (Function0) remembered5, null, composer, 920350134, 54);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipped runs leave the remembered callbacks in their slots for the next composition.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
