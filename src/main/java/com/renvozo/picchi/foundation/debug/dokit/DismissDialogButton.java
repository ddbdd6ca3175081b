/*
 * Draws a TextButton labelled by ConfigDebugComposableSingletons.dismissButtonLabel. Its click is
 * debounced through ClickableExtKt.rememberDebouncedClick and runs a HideDialogAction, which sets
 * the captured showDialogState to false. The action is remembered in the composer's slot table, so
 * it is created once at this position and reused on later passes.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.ext.ClickableExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DismissDialogButton implements Function2 {
    public final MutableState showDialogState;

    public DismissDialogButton(MutableState mutableState) {
        this.showDialogState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1966956220, i, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous> (ConfigDebugActivity.kt:353)");
            }
            Object hideAction;
            Object obj = composer.rememberedValue();
            // No key is checked, so the action built on first composition is kept for every later
            // pass and still holds the showDialogState instance it was built with.
            if (obj != Composer.Companion.getEmpty()) {
                hideAction = obj;
            } else {
                Object hideDialogAction = new HideDialogAction(showDialogState);
                composer.updateRememberedValue(hideDialogAction);
                hideAction = hideDialogAction;
            }
            // 48 is passed as the change mask to rememberDebouncedClick here, whereas the confirm
            // button passes 0.
            ButtonKt.TextButton(ClickableExtKt.rememberDebouncedClick((Function0) hideAction, composer, 48), null, false, null, null, null, null, null, null, (Function3) ConfigDebugComposableSingletons.dismissButtonLabel, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
