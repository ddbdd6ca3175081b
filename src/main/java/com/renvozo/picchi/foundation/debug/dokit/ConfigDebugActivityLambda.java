/*
 * Composable content that shows the config debug screen for a captured ConfigDebugActivity. When
 * the body is not skipped, it reads the callback remembered in the current slot. It builds a new
 * c_2 from the activity and 4 only on the first composition, or when the activity instance differs
 * from the one last seen. It then passes that callback to ConfigDebugScreen with mask 0.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigDebugActivityLambda implements Function2 {
    public final ConfigDebugActivity activity;

    public ConfigDebugActivityLambda(ConfigDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        int stable = ConfigDebugActivity.stable;
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-342414410, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugActivity.onCreate.<anonymous>.<anonymous> (ConfigDebugActivity.kt:53)");
            }

            ConfigDebugActivity current = this.activity;
            // This instance check ties the remembered callback to the current activity; without
            // it, a different activity would keep getting a callback built for the earlier one.
            boolean changedInstance = composer.changedInstance(current);
            Object remembered = composer.rememberedValue();
            if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                remembered = new androidx.compose.foundation.c_2(current, 4);
                composer.updateRememberedValue(remembered);
            }
            Function0 function0 = (Function0) remembered;

            ConfigDebugActivityKt.ConfigDebugScreen((Function0) function0, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
