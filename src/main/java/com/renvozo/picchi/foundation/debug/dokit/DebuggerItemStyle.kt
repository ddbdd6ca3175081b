/*
 * Selects how a debug menu entry behaves: a toggle with a default value, a one-shot action, or a
 * group that opens a nested list under its own navigation title.
 */
package com.renvozo.picchi.foundation.debug.dokit

sealed class DebuggerItemStyle {
    data class SwitchStyle(
        val defaultValue: Boolean,
        val restartAfterHandle: Boolean = false,
        val handler: (Boolean) -> Unit,
    ) : DebuggerItemStyle()
    data class ActionStyle(val restartAfterHandle: Boolean, val handler: () -> Unit) : DebuggerItemStyle()
    /**
     * Groups nest through DebuggerItem, so menus can be any depth.
     */
    data class GroupStyle(val items: List<DebuggerItem>, val navigationTitle: String) : DebuggerItemStyle()
}
