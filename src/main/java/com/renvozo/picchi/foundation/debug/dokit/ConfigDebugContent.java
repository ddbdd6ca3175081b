/*
 * Root content for ConfigDebugActivity. It builds a DispatchAction bound to the activity and
 * passes it to ConfigDebugScreen as the screen's only callback.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.picchi.business.subscription.view.DispatchAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigDebugContent implements Function2 {

    public final ConfigDebugActivity activity;

    public ConfigDebugContent(ConfigDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) flagsObj;
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Trace events are emitted only while a composition trace is recording. The start and
            // end calls must stay paired around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-342414410, changed, -1,
                        "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugActivity.onCreate.<anonymous>.<anonymous> (ConfigDebugActivity.kt:53)");
            }
            ConfigDebugActivity configDebugActivity = this.activity;
            // Unlike the button contents, the remembered DispatchAction is rebuilt whenever the
            // composer reports a different activity instance. This stops the callback from keeping
            // an earlier activity alive.
            boolean instanceChanged = composer.changedInstance(configDebugActivity);
            Object remembered = composer.rememberedValue();
            if (instanceChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new DispatchAction(configDebugActivity, 1);
                composer.updateRememberedValue(remembered);
            }
            // ConfigDebugScreen receives the callback as a Function0, with 0 as its changed flags.
            ConfigDebugActivityKt.ConfigDebugScreen((Function0) remembered, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
