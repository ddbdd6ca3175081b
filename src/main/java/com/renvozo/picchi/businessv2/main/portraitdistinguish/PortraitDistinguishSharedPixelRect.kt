/*
 * Holds a rectangle's four integer pixel edges: left, top, right and bottom.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishSharedPixelRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
