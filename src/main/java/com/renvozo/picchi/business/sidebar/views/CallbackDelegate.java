/*
 * Adapts a Function0 so that invoking it runs the wrapped action, throws away that action's result
 * and returns Unit.
 */
package com.renvozo.picchi.business.sidebar.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackDelegate implements Function0 {
    public final Function0 action;

    public CallbackDelegate(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
