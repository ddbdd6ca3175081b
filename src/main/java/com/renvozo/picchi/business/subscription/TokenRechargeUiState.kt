/*
 * Holds the recharge screen's state and starts with an empty product list.
 */
package com.renvozo.picchi.business.subscription

data class TokenRechargeUiState(
    val products: List<TokenRechargeItem> = emptyList(),
)
