/*
 * Wraps a no-argument callback so each call runs it and returns Unit, dropping whatever the
 * wrapped callback returned.
 */
package com.renvozo.picchi.business.home.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner implements Function0 {
    public final Function0 action;

    public ActionRunner(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        action.invoke();
        return Unit.INSTANCE;
    }
}
