package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click action that hands the field and its states to resetConfigField rather than
 * saveConfigField.
 */
public final class ConfigEditorResetAction implements Function0<Unit> {

    public final ConfigField configField;

    public final Function0<Unit> onDone;

    public final MutableState inputState;

    public final MutableState errorState;

    /**
     * Both states are raw MutableState, so swapping inputState and errorState still compiles. Keep
     * this argument order.
     */
    public ConfigEditorResetAction(MutableState inputState, MutableState errorState, ConfigField configField, Function0<Unit> onDone) {
        this.configField = configField;
        this.onDone = onDone;
        this.inputState = inputState;
        this.errorState = errorState;
    }

    @Override
    public final Unit invoke() {
        ConfigDebugActivityKt.resetConfigField(this.inputState, this.errorState, this.configField, this.onDone);
        return Unit.INSTANCE;
    }
}
