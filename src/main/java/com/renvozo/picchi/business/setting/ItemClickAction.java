/*
 * Binds one ServiceAgreementItem to a one-argument callback so it can be used where a no-argument
 * click handler is needed. Each invocation passes that same item and returns Unit.
 */
package com.renvozo.picchi.business.setting;

import app.setting.model.ServiceAgreementItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickAction implements Function0 {
    public final Function1 onItemClick;
    public final ServiceAgreementItem item;

    public ItemClickAction(Function1 onItemClick, ServiceAgreementItem item) {
        this.onItemClick = onItemClick;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        this.onItemClick.invoke(this.item);
        return Unit.INSTANCE;
    }
}
