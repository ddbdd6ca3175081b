/*
 * Click callback bound to one SubscriptionShopItem. Each run passes that item to onItemClick.
 */
package com.renvozo.picchi.business.subscription.view;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShopItemClickAction implements Function0 {

    public final SubscriptionShopItem item;
    public final Function1 onItemClick;

    public ShopItemClickAction(SubscriptionShopItem item, Function1 onItemClick) {
        this.item = item;
        this.onItemClick = onItemClick;
    }

    @Override
    public final Object invoke() {
        SubscriptionShopItem currentItem = this.item;
        // A null item makes the click a no-op instead of handing null to the listener.
        if (currentItem != null) {
            this.onItemClick.invoke(currentItem);
        }
        return Unit.INSTANCE;
    }
}
