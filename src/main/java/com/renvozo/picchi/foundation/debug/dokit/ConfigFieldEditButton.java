/*
 * Draws a TextButton labelled by ConfigDebugComposableSingletons.confirmButtonLabel. Each
 * composition builds or reuses a ConfigDebugClickHandler around the input state, dialog state,
 * ConfigField and onSaved callback, then wraps it with ClickableExtKt.rememberDebouncedClick for
 * the button's click. When shouldExecute returns false, the whole body is skipped.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.ext.ClickableExtKt;
import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfigFieldEditButton implements Function2 {
    public final MutableState inputState;
    public final ConfigField httpResult;
    public final Function0 onSaved;
    public final MutableState showDialogState;

    public ConfigFieldEditButton(MutableState mutableState, MutableState mutableState2, ConfigField configField, Function0 function0) {
        this.inputState = mutableState;
        this.httpResult = configField;
        this.onSaved = function0;
        this.showDialogState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        // E.g. i = 2 makes (i & 3) != 2 false and i = 3 makes it true.
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1723049613, i, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous>.<anonymous> (ConfigDebugActivity.kt:318)");
            }
            MutableState mutableState = this.inputState;
            // The non-short-circuit | runs every check on each pass, so each one compares and
            // records its input; httpResult is compared with changedInstance and the other inputs
            // with changed.
            boolean changed = composer.changed(mutableState) | composer.changedInstance(this.httpResult);
            ConfigField configField = this.httpResult;
            Function0 function0 = this.onSaved;
            boolean changed2 = changed | composer.changed(function0);
            Object obj = composer.rememberedValue();
            // A new handler is built on first composition, while the slot is still Empty, or when
            // inputState, httpResult or onSaved changed; showDialogState is not a key.
            if (changed2 || obj == Composer.Companion.getEmpty()) {
                obj = new ConfigDebugClickHandler(mutableState, this.showDialogState, configField, function0);
                composer.updateRememberedValue(obj);
            }
            ButtonKt.TextButton(ClickableExtKt.rememberDebouncedClick((Function0) obj, composer, 0), null, false, null, null, null, null, null, null, (Function3) ConfigDebugComposableSingletons.confirmButtonLabel, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
