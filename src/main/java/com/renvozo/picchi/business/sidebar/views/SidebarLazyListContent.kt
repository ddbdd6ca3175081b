/*
 * Fills a lazy list with one row per project. Items are registered by count, and each row's
 * drawing is handed to a SidebarListItemContent built from the same list, selection set and
 * callbacks.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.lazy.LazyListScope
import app.editmessage.ProjectV2

class SidebarLazyListContent(
    val items: List<ProjectV2>,
    val selectedIds: Set<Int>,
    val emptyMessage: String,
    val onItemClick: (ProjectV2) -> Unit,
    val onItemAction: (ProjectV2) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        p1: LazyListScope
    ) {
        // Keys are row positions, not projects. Inserting a project at the front of three rows
        // gives keys 0 to 3, and the old key-0 project now has key 1.
        val itemKey: (Int, ProjectV2) -> Any = { index, _ -> index }
        p1.items(
            items.size,
            key = { itemKey(it, items[it]) },
            contentType = {
                items[it]
                null
            },
            itemContent = SidebarListItemContent(
                items = items,
                selectedIds = selectedIds,
                emptyMessage = emptyMessage,
                onItemClick = onItemClick,
                onItemAction = onItemAction
            )
        )
    }

}
