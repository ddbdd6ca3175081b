/*
 * Recomposition callback that runs ConfigDebugActivityKt.ConfigFieldEditor again with the field,
 * enabled flag and completion callback it captured, plus the changed mask saved when it was built.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

public final class AldeDexMenuUpdateLambda implements Function2 {
    public final ConfigField config;
    public final boolean enabled;
    public final Function0 onDone;
    public final int changed;

    public AldeDexMenuUpdateLambda(ConfigField config, boolean enabled, Function0 onDone, int changed) {
        this.config = config;
        this.enabled = enabled;
        this.onDone = onDone;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The caller's mask is only cast and then dropped. The call uses the saved mask with bit 0
        // set instead, so a saved 4 is sent as 5 through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ConfigDebugActivityKt.ConfigFieldEditor(config, enabled, this.onDone, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
