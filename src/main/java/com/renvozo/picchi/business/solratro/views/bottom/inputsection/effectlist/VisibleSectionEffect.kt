/*
 * Tracks which section the effect list is scrolled to. A probe line sits probeOffsetPx below the
 * viewport start, and the item under it is resolved to a row's DNA. Each new non-null DNA is
 * passed to EffectSectionCollector together with the view model and the two section states.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import preset.style.PresetDna

/**
 * 可视分区监听：基于 listState + 探测偏移计算当前可视 section，并交给收集器处理。
 *
 * 参数：
 * - isListVisible：当前 Tab 是否可视，false 时不追踪
 * - listState：提供各 item 的可视范围
 * - flattenedItems：扁平化列表，用于将 index → DNA
 * - probeOffsetPx：探测 y 的偏移（相对 viewportStartOffset）
 * - effectListViewModel / visibleSection / activeProgrammaticSection：交给收集器使用
 */
suspend fun VisibleSectionEffect(
    isListVisible: Boolean,
    listState: LazyListState,
    flattenedItems: List<EffectListItem>,
    probeOffsetPx: Int,
    effectListViewModel: EffectPanelState,
    visibleSection: MutableState<PresetDna?>,
    activeProgrammaticSection: MutableState<PresetDna?>
) {
    // Tab 不可视时跳过监听
    if (!isListVisible) return
    // filterNotNull runs before distinctUntilChanged, so frames with nothing under the probe are
    // ignored. Going A, null, A emits A only once.
    snapshotFlow {
        visiblePresetDna(listState, flattenedItems, probeOffsetPx)
    }.filterNotNull().distinctUntilChanged()
        .collect(EffectSectionCollector(
            effectListViewModel,
            visibleSection,
            activeProgrammaticSection
        ))
}

/**
 * 根据 layoutInfo 和 probeY 找到覆盖 probeY 的可视 item：
 * 如果是 row 就返回其 DNA；如果是分隔项，先向后、再向前查找最近的 row
 */
private fun visiblePresetDna(
    listState: LazyListState,
    flattenedItems: List<EffectListItem>,
    probeOffsetPx: Int
): PresetDna? {
    val layout = listState.layoutInfo
    // For example, with viewportStartOffset 0 and probeOffsetPx 48, the probe sits at y=48.
    val probeY = layout.viewportStartOffset + probeOffsetPx
    // The range test is half-open: an item at offset 40 with size 20 covers 40 to 59, so y=60
    // belongs to the next item. A probe that falls in a gap or past the last item returns null.
    val firstVisible = layout.visibleItemsInfo.firstOrNull { item ->
        probeY >= item.offset && probeY < item.offset + item.size
    } ?: return null

    // An index missing from flattenedItems gives null. For a divider, the first row after it wins.
    // Only when no row follows does the search walk backward from the divider, so a trailing
    // divider maps to the nearest row above it, and a list with no rows gives null.
    return when (val item = flattenedItems.getOrNull(firstVisible.index) ?: return null) {
        is EffectListItem.RowItem -> item.row.toDna()
        is EffectListItem.Divider -> flattenedItems.indices.drop(firstVisible.index + 1 ).firstNotNullOfOrNull { (flattenedItems[it] as? EffectListItem.RowItem)?.row }?.toDna()
        ?: (firstVisible.index - 1 downTo 0).firstNotNullOfOrNull { (flattenedItems[it] as? EffectListItem.RowItem)?.row }?.toDna()
    }
}
