/*
 * Compose content for the dismiss text button of the config field editor. On first composition it
 * remembers a click action built from dialogState and the value 3. It wraps that action with
 * ButtonHelper.rememberClick and draws a Material3 TextButton labelled by
 * DebugComposables.dismissButtonContent.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.ext.ButtonHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfigEditorTextButton implements Function2<Composer, Integer, Unit> {

    public final MutableState dialogState;

    public ConfigEditorTextButton(MutableState dialogState) {
        this.dialogState = dialogState;
    }

    @Override
    public final Unit invoke(Composer composer, Integer flags) {
        int changed = flags;
        // If the low two bits of flags equal 2 and the composer allows it, the button is not
        // redrawn and the group is skipped.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1966956220, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous> (ConfigDebugActivity.kt:353)");
            }
            Object objRememberedValue = composer.rememberedValue();
            // Only the empty slot triggers creation; no inputs are compared. The action built on
            // first composition is therefore kept for as long as this slot lives, even if a
            // different dialogState is later passed in.
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new androidx.compose.foundation.text.selection.b0_2(this.dialogState, 3);
                composer.updateRememberedValue(objRememberedValue);
            }
            ButtonKt.TextButton(ButtonHelper.rememberClick((Function0) objRememberedValue, composer, 48), null, false, null, null, null, null, null, null, (Function3) DebugComposables.dismissButtonContent, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
