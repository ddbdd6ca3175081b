/*
 * Immutable rectangle given by four Double edges, compared by value.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishSharedLayoutRect(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double
)
