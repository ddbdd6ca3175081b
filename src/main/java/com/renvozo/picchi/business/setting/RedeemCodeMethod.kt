/*
 * Two-value enum of redeem code methods: CreatorCode and DirectRedeem.
 */
package com.renvozo.picchi.business.setting

enum class RedeemCodeMethod {
    CreatorCode,
    DirectRedeem
}
