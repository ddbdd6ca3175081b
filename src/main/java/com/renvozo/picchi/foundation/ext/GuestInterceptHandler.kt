/*
 * Turns a tap into an onIntercepted callback. It takes the first down on the given pass and
 * consumes it, then consumes the matching up so later handlers see both as consumed, and then
 * calls the callback. When shouldIntercept is false the handler returns at once and reads no
 * events.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class GuestInterceptHandler(
    private val shouldIntercept: Boolean,
    private val requireUnconsumed: Boolean,
    private val pass: PointerEventPass,
    private val onIntercepted: () -> Unit
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        if (!shouldIntercept) return
        awaitEachGesture {
            // With requireUnconsumed false, a down that another handler already consumed is still
            // caught.
            val down = awaitFirstDown(requireUnconsumed = requireUnconsumed, pass = pass)
            if (!shouldIntercept) return@awaitEachGesture
            down.consume()
            // Returns null when the gesture is cancelled, such as when the pointer leaves the
            // bounds or another handler consumes a change first.
            val up = waitForUpOrCancellation(pass = pass)
            if (up != null) {
                up.consume()
                onIntercepted()
            } else if (!requireUnconsumed) {
                // Cancelled gesture still counts as intercepted when consumed downs are accepted
                onIntercepted()
            }
        }
    }
}
