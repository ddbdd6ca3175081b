/*
 * Immutable value grouping a single-purchase type with its display flags, biz code, banner, touch
 * type and material id.
 */
package com.renvozo.picchi.foundation.service

data class SinglePurchaseInfo(
    val type: SinglePurchaseType,
    val showSingle: Boolean,
    val showSubscription: Boolean,
    val bizCode: String,
    val banner: String?,
    val touchType: Int,
    val materialId: String?
)
