/*
 * A rectangle given by its four edges as floating-point coordinates.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

data class PortraitDistinguishLayoutRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
)
