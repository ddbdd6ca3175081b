/*
 * Adapts a no-argument callback into a call to ConfigDebugActivityKt.checkUnsavedChanges. The two
 * MutableState holders, the ConfigField and the confirm action are fixed at construction and
 * passed unchanged on every invoke, which always returns Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfigDebugClickHandler implements Function0 {
    public final ConfigField var$httpHelper;
    public final Function0 var$onConfirm;
    public final MutableState var$valueState;
    public final MutableState var$visibleState;

    public ConfigDebugClickHandler(MutableState valueState, MutableState visibleState, ConfigField httpHelper, Function0 onConfirm) {
        var$httpHelper = httpHelper;
        var$onConfirm = onConfirm;
        var$valueState = valueState;
        var$visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        ConfigField httpHelper = var$httpHelper;
        Function0 onConfirm = var$onConfirm;
        // The two states, the ConfigField and onConfirm all go to checkUnsavedChanges, and that
        // method alone decides whether onConfirm runs.
        ConfigDebugActivityKt.checkUnsavedChanges(var$valueState, var$visibleState, httpHelper, onConfirm);
        return Unit.INSTANCE;
    }
}
