/*
 * Callback that sends onValueChange the negation of the boolean captured at construction. For
 * example, a captured true sends false. The captured value never changes, so repeated calls send
 * the same result.
 */
package com.renvozo.picchi.foundation.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleValueAction implements Function0 {
    public final Function1 onValueChange;
    public final boolean value;

    public ToggleValueAction(final Function1 onValueChange, final boolean value) {
        this.onValueChange = onValueChange;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // The negation is boxed to a Boolean because Function1.invoke takes an Object.
        final Boolean value = !this.value;
        this.onValueChange.invoke(value);
        return Unit.INSTANCE;
    }
}
