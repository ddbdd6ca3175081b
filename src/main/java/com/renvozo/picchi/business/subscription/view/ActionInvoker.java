/*
 * Wraps another no-argument function so the caller always gets Unit back; whatever the wrapped
 * action returns is discarded.
 */
package com.renvozo.picchi.business.subscription.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final Function0 action;

    public ActionInvoker(final Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
