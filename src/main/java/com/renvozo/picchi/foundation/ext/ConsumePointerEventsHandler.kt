/*
 * Consumes every pointer change of each gesture in the Main pass until all pointers are released.
 * Handlers that see these events afterwards find them already consumed.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object ConsumePointerEventsHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            var event = awaitPointerEvent()
            while (true) {
                // Consuming happens before the release check, so the final up event is consumed
                // too.
                event.changes.forEach { changeEvent ->
                    changeEvent.consume()
                }

                val stillPressed = event.changes.any { it.pressed }
                if (!stillPressed) break

                event = awaitPointerEvent()
            }
        }
    }
}
