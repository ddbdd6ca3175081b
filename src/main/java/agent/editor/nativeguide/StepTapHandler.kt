/*
 * Detects taps and hands each one to a StepClickHandler built from the same step, onDismiss and
 * stepState. That click handler is created once each time gesture detection starts, not once per
 * tap.
 */
package agent.editor.nativeguide

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class StepTapHandler(
    private val step: Int,
    private val onDismiss: () -> Unit,
    private val stepState: MutableState<Int>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = StepClickHandler(
                step,
                onDismiss,
                stepState
            )
        )
    }
}
