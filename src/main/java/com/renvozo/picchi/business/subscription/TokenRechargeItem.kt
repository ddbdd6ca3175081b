/*
 * Holds one rechargeable product row, which is the product object plus its id and text fields.
 */
package com.renvozo.picchi.business.subscription

import com.renvozo.library.talnenix.bean.ProductListData

data class TokenRechargeItem(
    val product: ProductListData.ListData,
    val productId: String,
    val name: String,
    val price: String,
    val subPeriodDesc: String,
    val banner: String,
    val customizeDesc: String,
)
