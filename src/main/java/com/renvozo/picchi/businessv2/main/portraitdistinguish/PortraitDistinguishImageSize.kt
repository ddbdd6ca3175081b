/*
 * Integer width and height; the converter fills it with toInt() values.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishImageSize(
    val width: Int,
    val height: Int
)
