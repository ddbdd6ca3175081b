/*
 * Builds the per-index content for a lazy list of projects and marks each row by comparing its id
 * with the selection. For example, if selectedKey is "a", the row with id "a" is selected. The
 * index must be within items, or items[it] throws.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.editmessage.ProjectV2

fun SidebarListItemContent(
    items: List<ProjectV2>,
    selectedKeys: Set<String>,
    selectedKey: String,
    onItemClick: (ProjectV2) -> Unit,
    onItemLongClick: (ProjectV2) -> Unit,
): @Composable() (LazyItemScope.(Int) -> Unit) {
    return {
        val item = items[it]
        // An empty selectedKeys set leaves no row in multi-select.
        val needInMultiSelect = (selectedKeys.contains(item.id))
        val isCurrent = (item.id == selectedKey)
        SidebarProjectItemView(
            project = item,
            onClick = { onItemClick(item) },
            onLongClick = { onItemLongClick(item) },
            needInMultiSelect = needInMultiSelect,
            selected = isCurrent
        )
    }
}
