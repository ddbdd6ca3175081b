/*
 * Pairs a text resource id with the callback run on click.
 */
package com.renvozo.picchi.business.subscription.view

internal data class BottomLinkItem(
    val textRes: Int,
    val onClick: () -> Unit
)
