/*
 * Face rectangle in non-normalized coordinates, copied by the converter without clamping.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishPixelRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
)
