/*
 * Holds one subscription tab: its category, business codes, whether it starts selected, its
 * products and an optional banner.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.NewProductListsData

data class LoraSubscriptionTabData(
    val categoryName: String,
    val entranceBizCode: String,
    val sceneBizCode: String,
    val defaultSelect: Boolean,
    val product: NewProductListsData,
    val banner: String?,
)
