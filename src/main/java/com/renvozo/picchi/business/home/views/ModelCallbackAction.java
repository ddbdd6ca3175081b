/*
 * Binds a CreatorDnaItem to a one-argument callback as a no-argument action. Each call passes the
 * same item and returns Unit rather than the callback's result.
 */
package com.renvozo.picchi.business.home.views;

import agent.display.CreatorDnaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ModelCallbackAction implements Function0 {
    public final Function1 action;
    public final CreatorDnaItem model;

    public ModelCallbackAction(CreatorDnaItem model, Function1 action) {
        this.action = action;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        action.invoke(model);
        return Unit.INSTANCE;
    }
}
