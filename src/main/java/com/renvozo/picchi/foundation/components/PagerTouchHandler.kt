/*
 * Keeps a shared flag true for as long as a finger is down on the pager, one gesture at a time, so
 * auto-scrolling can hold off while the user touches it.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PagerTouchHandler(
    private val isUserTouchingPager: androidx.compose.runtime.MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            trackPagerTouch(isUserTouchingPager)
        }
    }
}

private suspend fun AwaitPointerEventScope.trackPagerTouch(
    isUserTouchingPager: androidx.compose.runtime.MutableState<Boolean>
) {
    // Because requireUnconsumed is false, a press the pager itself consumes still counts as a
    // touch.
    awaitFirstDown(requireUnconsumed = false)
    isUserTouchingPager.value = true
    try {
        waitForUpOrCancellation()
    } finally {
        isUserTouchingPager.value = false
    }
}
