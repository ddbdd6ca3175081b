/*
 * Waits 120 ms and then sets the ring hint alpha target to zero, and cancelling during the wait
 * skips the write.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

@Suppress("UNUSED_VARIABLE")
private suspend fun ringHintHideDelayedEffect(
    ringHintAlphaTarget: MutableFloatState,
) {
    delay(120)
    ringHintAlphaTarget.floatValue = 0f
}
