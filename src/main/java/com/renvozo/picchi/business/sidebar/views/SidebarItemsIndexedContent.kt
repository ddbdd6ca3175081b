/*
 * Draws one sidebar project row for each lazy-list index, reading that row's selection flags from
 * the shared id values and passing clicks back to the caller with the row's project.
 */
package com.renvozo.picchi.business.sidebar.views

import agent.edit.ProjectV2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SidebarItemsIndexedContent(
    val items: List<ProjectV2>,
    val selectedIds: Set<String>,
    val selectedId: String?,
    val onItemClick: (ProjectV2) -> Unit,
    val onItemToggle: (ProjectV2) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // This throws if index falls outside items, so the list's item count must equal
        // items.size.
        val item = items[index]
        SidebarItemRow(
            item = item,
            isSelectedMode = selectedIds.contains(item.projectId),
            isCurrent = item.projectId == selectedId,
            onClick = { onItemClick(item) },
            onToggle = { onItemToggle(item) }
        )
    }
}
