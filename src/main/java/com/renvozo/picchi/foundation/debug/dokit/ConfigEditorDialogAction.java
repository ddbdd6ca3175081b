/*
 * Callback with the same fields and body as ConfigEditorConfirmAction. Each call hands the input
 * state, dialog state, ConfigField and onConfirm to ConfigDebugActivityKt.checkUnsavedChanges and
 * returns Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfigEditorDialogAction implements Function0 {

    public final ConfigField item;
    public final Function0 onConfirm;
    public final MutableState inputState;
    public final MutableState dialogState;

    /**
     * As in ConfigEditorConfirmAction, the states come first in the constructor, but the
     * ConfigField and callback are assigned first.
     */
    public ConfigEditorDialogAction(MutableState inputState, MutableState dialogState,
        ConfigField configField, Function0 function0) {
        this.item = configField;
        this.onConfirm = function0;
        this.inputState = inputState;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        ConfigDebugActivityKt.checkUnsavedChanges(this.inputState, this.dialogState, this.item, this.onConfirm);
        return Unit.INSTANCE;
    }
}
