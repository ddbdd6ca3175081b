/*
 * Builds the debug list's lazy rows in a fixed order: a search field, a status bar, an empty
 * placeholder when there are no groups, and then a header, the expanded items and a trailing gap
 * for each group. Expansion is read from shared MutableState. Changing groupFilter, the query or
 * showEmptyState therefore changes which rows are emitted.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

class ConfigDebugListContent(
    val groups: LinkedHashMap<String, List<com.renvozo.picchi.foundation.debug.dokit.EffectRunUiState>>,
    val searchQuery: MutableState<String>,
    val coroutineScope: kotlinx.coroutines.K_2,
    val selectedFilter: MutableState<com.renvozo.picchi.foundation.debug.dokit.TaskStatus?>,
    val sortOrder: MutableState<*>,
    val expandedState: MutableState<*>,
    val showEmptyState: MutableState<Boolean>,
    val groupFilter: MutableState<Set<String>>,
    val footerState: MutableState<*>
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        val searchQ = searchQuery
        // Row keys such as "group:name" and "gap:name" stay unique because LinkedHashMap keys are
        // distinct, and groups keep their insertion order.
        p1.item("search", null, ConfigTextFieldLambda(searchQ))
        p1.item("status", null, SurfaceItemLambda(coroutineScope, selectedFilter, sortOrder, expandedState, showEmptyState))
        // The placeholder is only added on empty input; the loop below then emits nothing.
        if (groups.isEmpty()) {
            p1.item("empty", null, ComposableSingletons2.lambda9)
        }
        val groupIter = groups.iterator()
        while (true) {
            if (!groupIter.hasNext()) return
            val (groupName, items) = groupIter.next()
            // A group opens if its name is in groupFilter, if any non-blank query is typed, or if
            // showEmptyState is true. For example, typing "blur" expands every group, whatever
            // groupFilter holds.
            val isExpanded = groupName in groupFilter.value || searchQuery.value.isNotBlank() || showEmptyState.value
            p1.item(
                "group:$groupName",
                null,
                ConfigItemSurface(groupName, isExpanded, groupFilter, items)
            )
            if (isExpanded) {
                p1.items(items, key = { it.id }) { item ->
                    EffectRunItem(item, footerState)
                }
            }
            // Every group gets a gap row, including the last, whether or not it is expanded.
            p1.item("gap:$groupName", null, ComposableSingletons2.lambda10)
        }
    }
}
