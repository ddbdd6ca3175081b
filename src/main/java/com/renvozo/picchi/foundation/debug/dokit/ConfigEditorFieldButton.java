/*
 * Compose content for the confirm text button of the config field editor. It remembers a
 * ConfigEditorCommitAction built from the field's input and error states, the field and onDone,
 * and wraps it with ButtonHelper.rememberClick. It then draws a Material3 TextButton whose label
 * comes from DebugComposables.confirmButtonContent.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.ext.ButtonHelper;
import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfigEditorFieldButton implements Function2<Composer, Integer, Unit> {

    public final MutableState inputState;

    public final ConfigField configField;

    public final Function0<Unit> onDone;

    public final MutableState errorState;

    public ConfigEditorFieldButton(MutableState inputState, MutableState errorState, ConfigField configField, Function0<Unit> onDone) {
        this.inputState = inputState;
        this.configField = configField;
        this.onDone = onDone;
        this.errorState = errorState;
    }

    @Override
    public final Unit invoke(Composer composer, Integer flags) {
        int changed = flags;
        // When the low two bits of flags equal 2 and the composer allows skipping, the body is not
        // run and skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1723049613, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous>.<anonymous> (ConfigDebugActivity.kt:318)");
            }
            MutableState mutableState = this.inputState;
            // The single bar evaluates every changed/changedInstance call, and each call records
            // its argument in the composer. Short-circuiting would skip some of those records and
            // misalign later comparisons. errorState is not compared, so a new error state alone
            // does not rebuild the action.
            boolean zChanged = composer.changed(mutableState) | composer.changedInstance(this.configField) | composer.changed(this.onDone);
            ConfigField configField = this.configField;
            Function0<Unit> onDone = this.onDone;
            Object objRememberedValue = composer.rememberedValue();
            // Empty marks the first composition, before any action has been stored in this slot.
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                // The new action is stored with updateRememberedValue, so later passes reuse it
                // until input, field or onDone changes.
                objRememberedValue = new ConfigEditorCommitAction(mutableState, this.errorState, configField, onDone);
                composer.updateRememberedValue(objRememberedValue);
            }
            ButtonKt.TextButton(ButtonHelper.rememberClick((Function0) objRememberedValue, composer, 0), null, false, null, null, null, null, null, null, (Function3) DebugComposables.confirmButtonContent, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
