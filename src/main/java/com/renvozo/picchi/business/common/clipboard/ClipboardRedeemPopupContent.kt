/*
 * Holds the title and subtitle text for a clipboard redeem popup.
 */
package com.renvozo.picchi.business.common.clipboard

data class ClipboardRedeemPopupContent(
    val title: String,
    val subtitle: String,
)
