/*
 * Toggle handler that first stores the new Boolean in the captured state, then passes it to the
 * onToggle of the captured action. That action must be a DebugItemAction.Callback, or the cast
 * fails after the state has already changed.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PictureAssetDimensionsBinder implements Function1 {
    public final MutableState state;
    public final DebugItemAction action;

    public PictureAssetDimensionsBinder(MutableState state, DebugItemAction action, Context context) {
        this.state = state;
        this.action = action;
    }

    @Override
    public final Object invoke(Object arg) {
        Boolean value = (Boolean) arg;
        // A null argument fails here, before the state is touched.
        value.getClass();
        state.setValue(value);
        ((DebugItemAction.Callback)action).onToggle.invoke(value);
        return Unit.INSTANCE;
    }
}
