/*
 * Wraps an action behind a Debouncer gate. Each invoke asks the Debouncer once; the action runs
 * only when the answer is true, and otherwise the call is dropped.
 */
package com.renvozo.picchi.foundation.ext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvoker implements Function0<Unit> {
    public final Debouncer var$condition;
    public final Function0 var$action;

    public ConditionalInvoker(Debouncer condition, Function0 action) {
        var$condition = condition;
        var$action = action;
    }

    @Override
    public final Unit invoke() {
        Debouncer condition = var$condition;
        // tryAcquire is called on every invoke, including calls whose action is then skipped.
        boolean allowed = condition.tryAcquire();
        if (allowed) {
            Function0 action = var$action;
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
