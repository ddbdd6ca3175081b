/*
 * Callback that takes no arguments and passes its four captured values to
 * ConfigDebugActivityKt.applyFieldEdit in constructor order: value state, edit state, config field
 * and completion callback. It returns Unit, and because all its fields are final, every call
 * repeats the same edit step.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

public final class AldeDexMenuContentLambda implements Function0 {
    public final ConfigField config;
    public final Function0 onDone;
    public final MutableState valueState;
    public final MutableState editState;

    public AldeDexMenuContentLambda(MutableState valueState, MutableState editState, ConfigField config, Function0 onDone) {
        this.config = config;
        this.onDone = onDone;
        this.valueState = valueState;
        this.editState = editState;
    }

    @Override
    public final Object invoke() {
        ConfigDebugActivityKt.applyFieldEdit(valueState, editState, config, onDone);
        return Unit.INSTANCE;
    }
}
