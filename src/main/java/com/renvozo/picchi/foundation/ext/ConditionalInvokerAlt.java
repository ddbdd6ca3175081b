/*
 * Runs the wrapped action only when its InvokeGuard's canInvoke returns true. It returns Unit
 * either way, so it fits wherever a plain no-argument callback is expected.
 */
package com.renvozo.picchi.foundation.ext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvokerAlt implements Function0 {
    public final InvokeGuard condition;
    public final Function0 action;

    public ConditionalInvokerAlt(InvokeGuard condition, Function0 action) {
        this.condition = condition;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        if (condition.canInvoke()) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
