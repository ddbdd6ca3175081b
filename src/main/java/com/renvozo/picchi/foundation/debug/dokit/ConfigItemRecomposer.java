/*
 * Restart lambda that calls ConfigDebugActivityKt.ConfigFieldEditor again with the captured
 * ConfigField, enabled flag and onClick when its recompose scope is invalidated.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigItemRecomposer implements Function2 {

    public final ConfigField item;
    public final boolean enabled;
    public final Function0 onClick;
    public final int flags;

    public ConfigItemRecomposer(ConfigField configField, boolean enabled, Function0 function0, int flags) {
        this.item = configField;
        this.enabled = enabled;
        this.onClick = function0;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // flags | 1 turns on bit 0 before updateChangedFlags, so 6 becomes 7, and the editor call
        // counts as forced instead of being skipped on equal arguments.
        ConfigDebugActivityKt.ConfigFieldEditor(this.item, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
