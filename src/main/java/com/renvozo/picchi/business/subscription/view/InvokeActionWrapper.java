/*
 * Wraps any Function0 so the caller always gets Unit back. The wrapped action runs and its own
 * result is discarded.
 */
package com.renvozo.picchi.business.subscription.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeActionWrapper implements Function0 {

    public final Function0 actionRef;

    public InvokeActionWrapper(Function0 action) {
        this.actionRef = action;
    }

    @Override
    public final Object invoke() {
        Function0 actionRef = this.actionRef;
        actionRef.invoke();
        return Unit.INSTANCE;
    }
}
