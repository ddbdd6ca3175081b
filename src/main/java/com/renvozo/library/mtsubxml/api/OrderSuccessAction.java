/*
 * Three-way callback in which mode decides how the two untyped fields are cast and used, each
 * branch running synchronously inside invoke. Mode 0 reports an order success with
 * ProgressCheckData, mode 1 hands a shop item to a Function1, and any other mode delegates to
 * ActivityHelper.handle with an activity and a string.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.talnenix.bean.ProgressCheckData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;
import com.renvozo.picchi.foundation.util.ActivityHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OrderSuccessAction implements Function0 {
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public OrderSuccessAction(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ApiCallback apiCallback = (ApiCallback) this.primary;
                ProgressCheckData progressCheckData = (ProgressCheckData) this.secondary;
                SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestSuccess");
                apiCallback.onSuccess(progressCheckData);
                return Unit.INSTANCE;
            case 1:
                SubscriptionShopItem subscriptionShopItem = (SubscriptionShopItem) this.primary;
                Function1 function1 = (Function1) this.secondary;
                // A null shop item skips the callback entirely, and the branch still returns Unit.
                if (subscriptionShopItem != null) {
                    function1.invoke(subscriptionShopItem);
                }
                return Unit.INSTANCE;
            default:
                // Unlike the other branches, this one returns whatever ActivityHelper.handle
                // returns instead of Unit, and it always passes false as the third argument.
                return ActivityHelper.handle((FragmentActivity) this.primary, (String) this.secondary, false);
        }
    }
}
