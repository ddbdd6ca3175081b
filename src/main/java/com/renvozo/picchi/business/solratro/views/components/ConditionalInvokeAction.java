/*
 * Wraps an action so it runs only when condition differs from -1. For example, condition 3 calls
 * action once and condition -1 does nothing; invoke returns Unit in both cases.
 */
package com.renvozo.picchi.business.solratro.views.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvokeAction implements Function0 {
    public ConditionalInvokeAction(final int condition, final Function0 action) {
        this.condition = condition;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        if (condition != -1) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }

    public final int condition;
    public final Function0 action;
}
