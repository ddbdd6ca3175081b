/*
 * Sets shouldWiggle true for 550 ms, then false, only when the passed trigger is above zero.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun uploadButtonWiggle(
    wiggleTrigger: Float,
    shouldWiggle: MutableState<Boolean>,
) {
    if (wiggleTrigger > 0f) {
        shouldWiggle.value = true
        delay(550L)
        shouldWiggle.value = false
    }
}
