package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.input.internal.TextFieldKeyEventHandler
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext
import androidx.compose.ui.geometry.Offset
import app.prefs.Prefs

class DebugFlagsFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any kind above 2 stores the Boolean under debug_portrait_distinguish_validation_enabled
        // in the debug_runtime_flags table of the default prefs.
        return when (kind) {
            0 -> TransformableKt.a(p1 as Offset)
            1 -> TextFieldKeyEventHandler.a(p1 as SelectionMovementDeletionContext)
            // Passes the fixed name "picture_asset" to the callback.
            2 -> { val emit = p1 as (String) -> Unit; emit("picture_asset"); Unit }
            else -> run { val value = p1 as Boolean; Prefs.DEFAULT.table("debug_runtime_flags").put("debug_portrait_distinguish_validation_enabled", value); Unit }
        }
    }
}
