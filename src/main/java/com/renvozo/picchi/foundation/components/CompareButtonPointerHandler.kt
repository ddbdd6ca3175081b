/*
 * Turns a press into paired start and end callbacks for a pointer input handler.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class CompareButtonPointerHandler constructor(
    val onPressStart: () -> Unit,
    val onPressEnd: () -> Unit,
    val enabled: Boolean
): PointerInputEventHandler{
override suspend fun PointerInputScope.invoke() {
    // When disabled, no gesture is detected and neither callback runs.
    if (!enabled) return
    detectTapGestures(
        onPress = {
            onPressStart()
            try {
                tryAwaitRelease()
            } finally {
                // Sits in finally so onPressEnd follows every onPressStart, whether the press is
                // released or cancelled.
                onPressEnd()
            }
        }
    )
    
}
}
