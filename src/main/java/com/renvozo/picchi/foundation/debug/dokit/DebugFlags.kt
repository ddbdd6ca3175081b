/*
 * Holds one process-wide debug switch; @Volatile makes a write on one thread visible to reads on
 * others.
 */
package com.renvozo.picchi.foundation.debug.dokit

object DebugFlags {
    @Volatile
    var enabled = false
}
