/*
 * Adds a wiggle to any modifier chain by building a WiggleModifier per composition, with a fixed
 * 280 ms duration and a start angle of 2.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.shake(wiggleEnabled: Boolean, endAngle: Float = 0.0f): Modifier = composed(
    factory = {
        WiggleModifier(
            wiggleEnabled = wiggleEnabled,
            wiggleDurationMillis = 280,
            startAngle = 2.0f,
            endAngle = endAngle
        ).invoke(this)
    }
)
