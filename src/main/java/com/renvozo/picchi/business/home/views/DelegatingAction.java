/*
 * Wraps another no-argument callback, so invoking it runs that callback and always returns Unit,
 * discarding the wrapped result.
 */
package com.renvozo.picchi.business.home.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final Function0 action;

    public DelegatingAction(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        action.invoke();
        return Unit.INSTANCE;
    }
}
