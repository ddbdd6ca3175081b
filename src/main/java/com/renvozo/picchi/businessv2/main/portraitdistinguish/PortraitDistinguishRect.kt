/*
 * Face rectangle given by its edges; the converter clamps each edge into 0..1.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    companion object {
        /**
         * Zero-area rectangle with every edge at 0.
         */
        val EMPTY = PortraitDistinguishRect(0f, 0f, 0f, 0f)
    }
}
