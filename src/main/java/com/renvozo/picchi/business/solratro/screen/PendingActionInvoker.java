/*
 * Completes a pending two-argument callback: isSubmitting is set to false, the callback stored in
 * pendingCallback receives both Booleans, and the slot is then emptied.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PendingActionInvoker implements Function2 {
    public final MutableState isSubmitting;
    public final MutableState pendingCallback;

    @Override
    public final Object invoke(Object firstValue, Object secondValue) {
        // Any non-Boolean argument throws ClassCastException here; null passes through to the
        // callback.
        Boolean first = (Boolean) firstValue;
        Boolean second = (Boolean) secondValue;
        Boolean bool = Boolean.valueOf(false);
        this.isSubmitting.setValue(bool);
        // Hand the values to the waiting callback, then drop it
        Function2 function2 = (Function2) this.pendingCallback.getValue();
        if (function2 != null) {
            function2.invoke(first, second);
        }
        // Cleared only after the callback returns, so a callback stored during invoke is also
        // wiped, and one that throws stays stored.
        this.pendingCallback.setValue(null);
        return Unit.INSTANCE;
    }

    public PendingActionInvoker(MutableState isSubmitting, MutableState pendingCallback) {
        this.isSubmitting = isSubmitting;
        this.pendingCallback = pendingCallback;
    }
}
