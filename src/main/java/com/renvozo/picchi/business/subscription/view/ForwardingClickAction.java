/*
 * Adapts a BottomLinkItem into a Function0. Each run reads the item's current onClick, calls it,
 * and returns Unit.
 */
package com.renvozo.picchi.business.subscription.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ForwardingClickAction implements Function0 {

    public final BottomLinkItem owner;

    public ForwardingClickAction(BottomLinkItem item) {
        this.owner = item;
    }

    @Override
    public final Object invoke() {
        this.owner.getOnClick().invoke();
        return Unit.INSTANCE;
    }
}
