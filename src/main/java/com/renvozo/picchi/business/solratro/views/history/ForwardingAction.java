/*
 * Wraps one zero-argument callback and runs it when invoked. Its own result is dropped and Unit is
 * returned instead.
 */
package com.renvozo.picchi.business.solratro.views.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ForwardingAction implements Function0 {

    public final Function0 action;

    public ForwardingAction(Function0 function0) {
        this.action = function0;
    }
    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
