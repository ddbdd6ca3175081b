/*
 * Restart lambda that calls ConfigDebugActivityKt.ConfigDebugTheme again around the same content
 * when its recompose scope is invalidated.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfigDebugRecomposer implements Function2 {

    public final Function2 content;
    public final int flags;

    public ConfigDebugRecomposer(int flags, Function2 function2) {
        this.content = function2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Setting bit 0 of the saved flags before updateChangedFlags marks the call as forced, so
        // the theme body is not skipped on equal arguments.
        ConfigDebugActivityKt.ConfigDebugTheme(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
