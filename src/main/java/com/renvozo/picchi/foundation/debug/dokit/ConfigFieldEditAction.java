/*
 * Zero-argument action that forwards its inputState, showDialogState, ConfigField and onSaved
 * callback to ConfigDebugActivityKt.checkUnsavedChanges on each invoke, so what actually happens
 * is decided in that function.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfigFieldEditAction implements Function0 {
    public final ConfigField httpResult;
    public final Function0 onSaved;
    public final MutableState inputState;
    public final MutableState showDialogState;

    public ConfigFieldEditAction(MutableState mutableState, MutableState mutableState2, ConfigField configField, Function0 function0) {
        this.httpResult = configField;
        this.onSaved = function0;
        this.inputState = mutableState;
        this.showDialogState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Arguments go out in the order inputState, showDialogState, field, callback, matching the
        // parameter order of checkUnsavedChanges.
        ConfigDebugActivityKt.checkUnsavedChanges(this.inputState, this.showDialogState, this.httpResult, this.onSaved);
        return Unit.INSTANCE;
    }
}
