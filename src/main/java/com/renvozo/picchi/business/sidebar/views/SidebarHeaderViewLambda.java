/*
 * Builds a fixed SidebarHeaderView.Header with a fresh HeaderState, literal boolean options and
 * five remembered callbacks. The callbacks are read from consecutive composer slots. The body runs
 * only when the changed bits or the force bit require it; otherwise it skips to the end of the
 * group.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.picchi.business.aldedex.usecase.handler.IndexedAction;

import header.HeaderState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarHeaderViewLambda implements Function2 {

    public SidebarHeaderViewLambda() {
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        Composer composer2 = (Composer) composer;
        Integer num = (Integer) startRestartGroup;
        if (composer2.shouldExecute((num.intValue() & 3) != 2, num.intValue() & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1312517182, num.intValue(), -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarHeaderViewKt.lambda$1312517182.<anonymous> (SidebarHeaderView.kt:549)");
            }
            // The HeaderState is created again on every execution and is not remembered, unlike
            // the callbacks below.
            HeaderState headerState = new HeaderState(1);
            // The five remembered values are read in a fixed sequence from the slot table. Adding,
            // removing or conditionally skipping one of these reads would shift the later slots,
            // so on recomposition a cached value would be returned for the wrong argument.
            Object objRememberedValue = composer2.rememberedValue();
            // The empty sentinel appears only the first time this group is composed, so each
            // callback object is created once and then reused.
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new IndexedAction(1);
                composer2.updateRememberedValue(objRememberedValue);
            }
            Function0 function0 = (Function0) objRememberedValue;
            Object objRememberedValue2 = composer2.rememberedValue();
            if (objRememberedValue2 == Composer.Companion.getEmpty()) {
                objRememberedValue2 = new androidx.lifecycle.compose.u(2);
                composer2.updateRememberedValue(objRememberedValue2);
            }
            Function0 function02 = (Function0) objRememberedValue2;
            Object objRememberedValue3 = composer2.rememberedValue();
            if (objRememberedValue3 == Composer.Companion.getEmpty()) {
                objRememberedValue3 = new androidx.compose.runtime.saveable.j_2(1);
                composer2.updateRememberedValue(objRememberedValue3);
            }
            Function0 function03 = (Function0) objRememberedValue3;
            Object objRememberedValue4 = composer2.rememberedValue();
            if (objRememberedValue4 == Composer.Companion.getEmpty()) {
                objRememberedValue4 = new androidx.compose.runtime.saveable.k_2(1);
                composer2.updateRememberedValue(objRememberedValue4);
            }
            Function0 function04 = (Function0) objRememberedValue4;
            Object objRememberedValue5 = composer2.rememberedValue();
            if (objRememberedValue5 == Composer.Companion.getEmpty()) {
                objRememberedValue5 = new androidx.lifecycle.viewmodel.compose.a_2(4);
                composer2.updateRememberedValue(objRememberedValue5);
            }
            // Most arguments are literals. The five remembered callbacks fill the positions after
            // the boolean options, in the same order they were read from the slots, and the last
            // two integers are fixed flag words passed along with the composer.
            SidebarHeaderView.Header(headerState, true, false, false, null, false, true, function0, function02, function03, function04, (Function0) objRememberedValue5, null, composer2, 920350134, 54);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // No header is emitted on this path. The composer keeps the previous output for the
            // group.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
