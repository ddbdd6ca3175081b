/*
 * Zero-argument callback that passes two Compose states, a ConfigField and a completion callback
 * to ConfigDebugActivityKt.saveFieldValue each time it is invoked.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfigDebugActionCallback implements Function0 {
    public final com.renvozo.picchi.foundation.http.helper.ConfigField configField;
    public final Function0 onDone;
    public final MutableState inputState;
    public final MutableState editState;

    /**
     * Arguments are forwarded in saveFieldValue's order: input state, edit state, field, then
     * completion callback. The states are shared by reference with whoever created them.
     */
    public ConfigDebugActionCallback(MutableState inputState, MutableState editState, com.renvozo.picchi.foundation.http.helper.ConfigField configField, Function0 onDone) {
        this.configField = configField;
        this.onDone = onDone;
        this.inputState = inputState;
        this.editState = editState;
    }

    @Override
    public final Object invoke() {
        ConfigDebugActivityKt.saveFieldValue(this.inputState, this.editState, this.configField, this.onDone);
        return Unit.INSTANCE;
    }
}
