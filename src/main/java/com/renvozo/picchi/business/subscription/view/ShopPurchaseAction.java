/*
 * Guard for a purchase click. When isVip is true and canPurchase is false, it shows the item's
 * check tip as a toast and stops. In every other case it runs fallbackAction.
 */
package com.renvozo.picchi.business.subscription.view;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class ShopPurchaseAction implements Function0 {

    public final SubscriptionShopItem item;
    public final boolean isVip;

    public final boolean canPurchase;
    public final Function0 fallbackAction;

    public ShopPurchaseAction(boolean isVip, boolean canPurchase, SubscriptionShopItem item, Function0 fallbackAction) {
        this.isVip = isVip;
        this.canPurchase = canPurchase;
        this.item = item;
        this.fallbackAction = fallbackAction;
    }

    @Override
    public final Object invoke() {
        if (this.isVip) {
            boolean purchasable = this.canPurchase;
            if (!purchasable) {
                SubscriptionShopItem currentItem = this.item;
                // A null item and a null tip both fall back to an empty string, so ToastUtil.show
                // is still called even when there is no message.
                String tip = (currentItem != null) ? currentItem.getCheckTips() : null;
                if (tip == null) {
                    tip = "";
                }
                ToastUtil.show(tip);
                return Unit.INSTANCE;
            }
        }
        this.fallbackAction.invoke();
        return Unit.INSTANCE;
    }
}
