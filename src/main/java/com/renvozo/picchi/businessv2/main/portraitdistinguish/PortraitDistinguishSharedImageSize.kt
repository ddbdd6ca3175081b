/*
 * Immutable width and height pair in Double, compared by value.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishSharedImageSize(
    val width: Double,
    val height: Double
)
