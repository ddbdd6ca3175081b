/*
 * Composable slot content for the config field editor: a Material3 TextButton labeled by
 * ComposableSingletons2.editorTextButtonContent whose click passes through
 * ClickableExtKt.rememberClickHandler.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.picchi.foundation.ext.ClickableExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfigTextButton implements Function2 {

    public final Function0 onClick;

    public ConfigTextButton(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The body runs unless bits 0–1 of changed equal 2; for example, changed = 6 gives 6 & 3 =
        // 2, and the button is skipped.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-603402754, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous> (ConfigDebugActivity.kt:352)");
            }
            // Default mask 510 covers bits 1 to 8, so every parameter between onClick and the
            // label falls back to TextButton's own default.
            ButtonKt.TextButton(ClickableExtKt.rememberClickHandler(this.onClick, composer, 0), null, false, null, null, null, null, null, null, (Function3) ComposableSingletons2.editorTextButtonContent, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
