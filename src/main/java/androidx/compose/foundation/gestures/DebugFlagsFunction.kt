package androidx.compose.foundation.gestures

import app.prefs.Prefs

class DebugFlagsFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any kind above 2 stores the Boolean under debug_portrait_distinguish_validation_enabled
        // in the debug_runtime_flags table of the default prefs.
        // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // Passes the fixed name "picture_asset" to the callback.
            2 -> { val emit = p1 as (String) -> Unit; emit("picture_asset"); Unit }
            else -> run { val value = p1 as Boolean; Prefs.of("debug_runtime_flags").putBoolean("debug_portrait_distinguish_validation_enabled", value); Unit }
        }
    }
}
