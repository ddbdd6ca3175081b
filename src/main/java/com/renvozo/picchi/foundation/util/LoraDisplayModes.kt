/*
 * Turns a purchase display mode into a pair of flags, first for single purchase and second for
 * subscription; only DEFAULT reads the shop display state.
 */
package com.renvozo.picchi.foundation.util

import com.renvozo.picchi.foundation.service.LoraShopDisplayState

object LoraDisplayModes {
    @JvmStatic
    fun resolveDisplayFlags(
        displayMode: VipUtil.LoraPurchaseDisplayMode,
        displayState: LoraShopDisplayState
    ): Pair<Boolean, Boolean> {
        return when (displayMode) {
            VipUtil.LoraPurchaseDisplayMode.SINGLE_ONLY -> true to false
            VipUtil.LoraPurchaseDisplayMode.SUBSCRIPTION_ONLY -> false to true
            VipUtil.LoraPurchaseDisplayMode.DEFAULT -> {
                // Each flag is the inverse of the other kind's exclusive setting, so
                // justShowSubscriptionShop true hides single purchase.
                !displayState.justShowSubscriptionShop to !displayState.singlePurchase
            }
            VipUtil.LoraPurchaseDisplayMode.ALL -> true to true
        }
    }
}
