/*
 * Click callback for one tab. Each run calls onSelect with the captured index, boxed as an
 * Integer, followed by the SubscriptionShopTab, in that argument order.
 */
package com.renvozo.picchi.business.subscription.view;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShopTabSelectAction implements Function0 {

    public final Function2 onSelect;
    public final int index;
    public final SubscriptionShopTab tab;

    public ShopTabSelectAction(Function2 onSelect, int index, SubscriptionShopTab tab) {
        this.onSelect = onSelect;
        this.index = index;
        this.tab = tab;
    }

    @Override
    public final Object invoke() {
        SubscriptionShopTab tab = this.tab;
        int currentIndex = this.index;
        // Boxing is required because Function2 takes Object arguments.
        Integer boxedIndex = currentIndex;
        this.onSelect.invoke(boxedIndex, tab);
        return Unit.INSTANCE;
    }
}
