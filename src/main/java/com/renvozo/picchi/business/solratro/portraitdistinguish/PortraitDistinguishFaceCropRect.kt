/*
 * Immutable integer rectangle given by its four edges, with value equality.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

data class PortraitDistinguishFaceCropRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
