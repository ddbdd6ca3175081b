/*
 * Draws a text button whose click runs a ContractCompleteAction built from valueState. The action
 * is remembered once per composition slot. It is wrapped by rememberDebouncedClick and passed to
 * TextButton with the secondaryButtonLabel from ConfigDebugComposableSingletons.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.mtsubxml.api.ContractCompleteAction;
import com.renvozo.picchi.foundation.ext.ClickableExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SecondaryButtonContent implements Function2 {

    public final MutableState valueState;

    public SecondaryButtonContent(MutableState valueState) {
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) flagsObj;
        // The body runs only when the changed flags or the composer require it. Otherwise the
        // group is skipped so the remembered slots stay aligned.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-869024786, changed, -1,
                        "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous> (ConfigDebugActivity.kt:270)");
            }
            // The action is created only while the slot is empty. Later recompositions reuse it,
            // bound to the valueState it first captured, because no change check rebuilds it.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new ContractCompleteAction(this.valueState, 1);
                composer.updateRememberedValue(remembered);
            }
            // TextButton receives the wrapper from rememberDebouncedClick, not the remembered
            // action itself.
            Function0 onClick = ClickableExtKt.rememberDebouncedClick((Function0) remembered, composer, 48);
            Function3 label = (Function3) ConfigDebugComposableSingletons.secondaryButtonLabel;
            ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
