/*
 * Composable slot content for the config debug screen: a Material3 TextButton whose click goes
 * through ClickableExtKt.rememberClickHandler and whose label comes from
 * ComposableSingletons2.screenTextButtonContent.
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

public final class ActionTextButton implements Function2 {

    public final Function0 onClick;

    public ActionTextButton(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The body is skipped when bits 0–1 of changed equal 2, meaning the caller reports no
        // change; any other value runs it.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1004950644, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous>.<anonymous> (ConfigDebugActivity.kt:142)");
            }
            // Default mask 510 sets bits 1 to 8, so the null and false placeholders make every
            // parameter between onClick and content use TextButton's own defaults.
            ButtonKt.TextButton(ClickableExtKt.rememberClickHandler(this.onClick, composer, 0), null, false, null, null, null, null, null, null, (Function3) ComposableSingletons2.screenTextButtonContent, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
