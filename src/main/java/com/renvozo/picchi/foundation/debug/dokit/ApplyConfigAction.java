/*
 * Closes a dialog after trying to apply the debug config. If ConfigDebugCase says the config is
 * not editable, the error is READ_ONLY; otherwise applyConfig runs with an empty map wrapped in
 * PhotoPreviewTopBar. A non-null error is shown as a toast.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.http.helper.ConfigDebugCase;
import com.renvozo.picchi.foundation.http.helper.ConfigEditError;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import preview.PhotoPreviewTopBar;
import toast.ToastUtil;

public final class ApplyConfigAction implements Function0<Unit> {

    public final MutableState<Boolean> dialogState;

    public ApplyConfigAction(MutableState<Boolean> dialogState) {
        this.dialogState = dialogState;
    }

    @Override
    public final Unit invoke() {
        ConfigEditError configEditError;
        if (!ConfigDebugCase.isEditable()) {
            configEditError = ConfigEditError.READ_ONLY;
        } else {
            configEditError = ConfigDebugCase.applyConfig(new PhotoPreviewTopBar(MapsKt.emptyMap()));
        }
        // A null result from applyConfig means no error, so no toast appears.
        if (configEditError != null) {
            ToastUtil.show(ConfigDebugActivityKt.describeEditError(configEditError));
        }
        // This runs on the success, error and read-only paths alike, so the dialog always closes.
        this.dialogState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
