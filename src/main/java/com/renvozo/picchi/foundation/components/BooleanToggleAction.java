/*
 * An action with no arguments that passes the negation of a captured boolean to a callback.
 */
package com.renvozo.picchi.foundation.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanToggleAction implements Function0 {
    public final Function1<? super Boolean, Unit> $onToggle;
    public final boolean $value;

    public BooleanToggleAction(Function1<? super Boolean, Unit> onToggle, boolean value) {
        this.$onToggle = onToggle;
        this.$value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The value is fixed at construction, so every call on the same instance sends the same
        // result. For example, if true was captured, each invoke sends false.
        this.$onToggle.invoke(Boolean.valueOf(!this.$value));
        return Unit.INSTANCE;
    }
}
