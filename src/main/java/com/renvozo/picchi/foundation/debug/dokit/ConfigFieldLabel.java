/*
 * Compose content that draws the config field's label string with Material3 Text, passing null or
 * zero for every other parameter.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfigFieldLabel implements Function2<Composer, Integer, Unit> {

    public final ConfigField configField;

    public ConfigFieldLabel(ConfigField configField) {
        this.configField = configField;
    }

    @Override
    public final Unit invoke(Composer composer, Integer flags) {
        int changed = flags;
        // When the low two bits of flags equal 2 and the composer allows it, the text is not
        // redrawn and the earlier output stays.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1806564859, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous>.<anonymous>.<anonymous> (ConfigDebugActivity.kt:296)");
            }
            // configField.label is read each time this body runs, so a changed label appears only
            // when this lambda executes again.
            TextKt.Text_Nvy7gAk(this.configField.label, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
