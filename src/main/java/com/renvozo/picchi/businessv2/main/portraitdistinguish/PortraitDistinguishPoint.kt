/*
 * A two-dimensional Float point, used for normalized and non-normalized landmarks.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishPoint(
    val x: Float,
    val y: Float
)
