/*
 * Detects taps on the element and passes each tap offset to a newly created NoOpOffsetHandler.
 */
package agent.editor.nativeguide

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object DismissTapHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { NoOpOffsetHandler().invoke(it) })
    }
}
