/*
 * Holds a bubble's measured width and height in Dp.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.unit.Dp

data class BubbleMeasuredSize(
    val width: Dp,
    val height: Dp
)
