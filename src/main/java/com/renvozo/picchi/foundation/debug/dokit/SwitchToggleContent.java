/*
 * Draws a Material Switch that shows the boolean in enabledState. The checked value is read from
 * the state each time the body runs, so a change to it recomposes the switch. The change callback
 * is an l0_2 built from the same state and remembered once, and the colors come from
 * ConfigDebugActivityKt.configSwitchColors.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.SwitchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchToggleContent implements Function2 {

    public final MutableState enabledState;

    public SwitchToggleContent(MutableState enabledState) {
        this.enabledState = enabledState;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) flagsObj;
        // When skipping is allowed, the group is skipped and the switch keeps its last drawn
        // state.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-402208341, changed, -1,
                        "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ConfigDebugActivity.kt:214)");
            }
            State state = this.enabledState;
            // The unboxing requires the state to hold a non-null Boolean; a null value would throw
            // here.
            boolean checked = (Boolean) state.getValue();
            Object remembered = composer.rememberedValue();
            // The callback is built only while the slot is empty, so it stays bound to the state
            // captured the first time.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new androidx.compose.foundation.gestures.l0_2(state, 1);
                composer.updateRememberedValue(remembered);
            }
            SwitchKt.Switch(checked, (Function1) remembered, null, null, false, ConfigDebugActivityKt.configSwitchColors(composer), null, composer, 48, 92);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
