/*
 * Turns a single-argument callback and a fixed CreatorDnaItem into a no-argument action. Each call
 * passes the same item to the callback and returns Unit.
 */
package com.renvozo.picchi.business.home.views;

import agent.display.CreatorDnaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BoundCallbackInvoker implements Function0 {
    public final Function1 action;
    public final CreatorDnaItem model;

    public BoundCallbackInvoker(CreatorDnaItem model, Function1 action) {
        this.action = action;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        action.invoke(model);
        return Unit.INSTANCE;
    }
}
