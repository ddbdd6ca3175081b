/*
 * Describes one row of the debug menu: its labels, behaviour and whether it is enabled.
 */
package com.renvozo.picchi.foundation.debug.dokit

data class DebuggerItem(
    val title: String,
    val subtitle: String? = null,
    val style: DebuggerItemStyle,
    val enabled: Boolean = true,
)
