package com.renvozo.picchi.foundation.service

/**
 * LoRA商城展示状态
 */
data class LoraShopDisplayState(
    val singlePurchase: Boolean,
    val isJustShowSubscriptionShop: Boolean,
)
