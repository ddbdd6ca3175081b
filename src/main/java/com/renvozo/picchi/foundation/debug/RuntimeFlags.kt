package com.renvozo.picchi.foundation.debug

import app.prefs.Prefs
import com.renvozo.picchi.foundation.service.DebugEnvConfig

object RuntimeFlags {
    fun isRuntimeFlagEnabled(key: String): Boolean {
        // Production always reports false, whatever is stored. Elsewhere an unset key reads as
        // false.
        if (DebugEnvConfig.isProduction()) {
            return false
        }
        return Prefs.of("debug_runtime_flags").getBoolean(key, false)
    }

    /** Stores a debug flag (the debug panel's switches); production reads ignore it. */
    fun setRuntimeFlag(key: String, enabled: Boolean) {
        Prefs.of("debug_runtime_flags").putBoolean(key, enabled)
    }
}
