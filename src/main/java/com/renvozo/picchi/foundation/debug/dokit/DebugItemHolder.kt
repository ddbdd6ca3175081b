/*
 * Global mutable slot for the debugger item list, null until assigned.
 */
package com.renvozo.picchi.foundation.debug.dokit

internal object DebugItemHolder {
    @JvmField
    var items: List<DebuggerItem>? = null
}
