/*
 * Callback that forwards each invocation to the wrapped action, ignores that action's result and
 * returns Unit.
 */
package com.renvozo.picchi.foundation.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeAction implements Function0 {
    public final Function0 action;

    public InvokeAction(final Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
