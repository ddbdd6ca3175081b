/*
 * Turns a Function1 taking a Boolean into a no-argument handler that always passes the opposite of
 * a stored value.
 */
package com.renvozo.picchi.business.aldedex.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleFunction implements Function0 {
    public final Function1 onToggle;
    public final boolean value;

    public ToggleFunction(Function1 onToggle, boolean value) {
        this.onToggle = onToggle;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // The stored value is fixed, so with value true every call passes false, whatever state
        // the toggle has reached since.
        this.onToggle.invoke(Boolean.valueOf(!this.value));
        return Unit.INSTANCE;
    }
}
