package com.renvozo.picchi.foundation.debug.dokit

internal sealed class DebuggerItemStyle {
    data class Switch(
        val defaultValue: Boolean,
        val restartAfterHandle: Boolean = false,
        val handler: (Boolean) -> Unit,
    ) : DebuggerItemStyle()
    data class Action(val restartAfterHandle: Boolean, val handler: () -> Unit) : DebuggerItemStyle()
    /**
     * A group holds further DebuggerItems, so menus can nest to any depth.
     */
    data class Group(val items: List<DebuggerItem>, val navigationTitle: String) : DebuggerItemStyle()
}
