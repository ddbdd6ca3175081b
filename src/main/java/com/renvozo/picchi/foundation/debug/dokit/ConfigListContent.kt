/*
 * Filters the cached config items by two live conditions, groups the remaining items, and hands
 * the groups to a lazy list builder along with the shared UI states it needs. Every filter input
 * is a MutableState read during composition. Changing the checked-only flag, the keyword or the
 * cached stats therefore recomposes and re-filters the whole list.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.http.helper.CacheStats
import kotlinx.coroutines.CoroutineScope

/**
 * 参数列表主体。
 *
 * 根据当前筛选条件生成分组列表。
 */
@Composable
internal fun ConfigListContent(
    paddingValues: PaddingValues,
    responseState: MutableState<CacheStats>,
    filterFlag: MutableState<Boolean>,
    keyword: MutableState<String>,
    listState: LazyListState,
    scope: CoroutineScope,
    selectedGroup: MutableState<String?>,
    expandedState: MutableState<Set<String>>,
    selectedItemState: MutableState<ConfigItem?>,
    dialogState: MutableState<Boolean>
) {
    // An item is kept only if both tests pass. With the flag on, only items with a non-null value
    // pass the first test; with it off, every item passes it.
    val itemsAfterFilters = responseState.value.items
        .filter { item ->
            val matchesCheckedFilter = if (filterFlag.value) item.value != null else true
            // The keyword test is a case-sensitive substring match on the title only.
            val matchesKeyword = item.title.contains(keyword.value)
            matchesCheckedFilter && matchesKeyword
        }
    // groupBy keeps groups in the order they are first seen and keeps item order within each
    // group. For example, items in groups A, B, A become A=[1st, 3rd] and B=[2nd].
    val grouped = itemsAfterFilters.groupBy { it.group }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            content = ConfigDebugListContent(
                groupedItems = grouped,
                keyword = keyword,
                scope = scope,
                responseState = responseState,
                selectedGroup = selectedGroup,
                expandedState = expandedState,
                filterFlag = filterFlag,
                selectedItemState = selectedItemState,
                dialogState = dialogState
            )
        )
    }
}
