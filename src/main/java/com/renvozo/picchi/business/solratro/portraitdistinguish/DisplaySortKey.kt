/*
 * Groups the image, position, face id and fallback values, each read back on its own by the
 * selector functions.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

data class DisplaySortKey(
    val image: Int,
    val y: Float,
    val x: Float,
    val faceId: Int,
    val fallback: Int,
)
