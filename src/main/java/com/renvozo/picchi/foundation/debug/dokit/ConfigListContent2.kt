/*
 * Adds one lazy-list row per debugger item, each followed by a faint half-dp divider, and forwards
 * clicks through onItemClick.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private fun LazyListScope.ConfigListContent2(
    items: List<DebuggerItem>,
    onItemClick: (DebuggerItem) -> Unit,
) {
    items(
        items = items,
        key = { item: DebuggerItem -> item.id },
    ) { item: DebuggerItem ->
        DebuggerItemView(item, onItemClick)
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color.White.copy(alpha = 0.1f),
        )
    }
}
