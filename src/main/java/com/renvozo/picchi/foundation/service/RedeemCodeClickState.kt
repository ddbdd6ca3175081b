/*
 * Bundles a redeem callback, clipboard callback and VipPayWindow controller.
 */
package com.renvozo.picchi.foundation.service

class RedeemCodeClickState(
    val redeemCallback: RedeemCallback,
    val controller: VipPayWindow,
    val clipboardCallback: ClipboardCallback
)
