/*
 * Click callback that reports a shop item by its product id rather than the item itself. Each run
 * reads item.getProductId() and passes that value to onSelect.
 */
package com.renvozo.picchi.business.subscription.view;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShopItemSelectAction implements Function0 {

    public final Function1 onSelect;
    public final SubscriptionShopItem item;

    public ShopItemSelectAction(SubscriptionShopItem item, Function1 onSelect) {
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        String productId = this.item.getProductId();
        this.onSelect.invoke(productId);
        return Unit.INSTANCE;
    }
}
