/*
 * Sets shouldWiggle to true for 550 ms and then back to false, but only when the trigger's current
 * value is above zero.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun spotlightIntroWiggle(
    wiggleTrigger: MutableFloatState,
    shouldWiggle: MutableState<Boolean>,
) {
    if (wiggleTrigger.floatValue > 0f) {
        shouldWiggle.value = true
        delay(550L)
        shouldWiggle.value = false
    }
}
