/*
 * Follows each gesture until no pointer is pressed, without consuming any change, so other
 * handlers still receive every event. awaitEachGesture then waits for all pointers to lift before
 * the next round.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object BlockPointerPassthroughHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            var event = awaitPointerEvent()
            while (true) {
                val stillPressed = event.changes.any { it.pressed }
                if (!stillPressed) break
                event = awaitPointerEvent()
            }
        }
    }
}
