/*
 * Draws a text button whose click runs a ConfigDebugAction built from pendingState. The action is
 * created once and kept in the composer's remembered slot. It is then wrapped by
 * rememberDebouncedClick and passed to TextButton with a label taken from
 * ConfigDebugComposableSingletons.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.mtsubxml.api.ConfigDebugAction;
import com.renvozo.picchi.foundation.ext.ClickableExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ClearConfigButtonContent implements Function2 {

    public final MutableState pendingState;

    public ClearConfigButtonContent(MutableState pendingState) {
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) flagsObj;
        // The body runs only when the changed flags or the composer require it. Otherwise the else
        // branch skips the whole group, which keeps the remembered slots aligned.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(918845036, changed, -1,
                        "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous> (ConfigDebugActivity.kt:269)");
            }
            // The action is built only while the slot is empty, so later recompositions reuse the
            // first instance. That instance keeps the pendingState it captured then, because no
            // change check rebuilds it.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new ConfigDebugAction(this.pendingState, 2);
                composer.updateRememberedValue(remembered);
            }
            // TextButton is given the wrapper returned by rememberDebouncedClick, not the
            // remembered action itself.
            Function0 onClick = ClickableExtKt.rememberDebouncedClick((Function0) remembered, composer, 48);
            Function3 label = (Function3) ConfigDebugComposableSingletons.clearButtonLabel;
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
