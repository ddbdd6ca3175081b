/*
 * Watches which effect list rows are on screen and passes each changed list of their intents to
 * ExposureCollector for one-time exposure logging.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import agent.display.AgentPresetDisplay
import kotlinx.coroutines.flow.distinctUntilChanged
import preset.style.PresetIntent

/**
 * 曝光埋点监听：将可视 index 映射为真实 effectList 项后采集。
 */
suspend fun ExposureEffect(
    isListVisible: Boolean,
    listState: LazyListState,
    flattenedItems: List<EffectListItem>,
    sentExpPresetIds: MutableSet<String>,
    onPresetMaterialExp: (categoryId: String, material: AgentPresetDisplay) -> Unit,
    sentLearnMaterialIds: MutableSet<String>,
    exposureSessionKey: String
) {
    // Tab 不可视时跳过监听
    if (!isListVisible) return
    // snapshotFlow re-reads layoutInfo on every scroll or relayout, and distinctUntilChanged drops
    // repeated intent lists. The snapshot flow never completes on its own, so collect suspends
    // until the calling coroutine is cancelled.
    snapshotFlow {
        visibleIntents(listState, flattenedItems)
    }.distinctUntilChanged().collect(ExposureCollector(
        sentExpPresetIds,
        onPresetMaterialExp,
        sentLearnMaterialIds,
        exposureSessionKey
    ))
}

/**
 * 将当前可视 item 映射为对应的 Intent 列表（跳过非 row 项）
 */
private fun visibleIntents(
    listState: LazyListState,
    flattenedItems: List<EffectListItem>
): List<PresetIntent> {
    // Visible indices beyond flattenedItems and non-row entries such as dividers are dropped, so
    // the result can be shorter than the visible count, or empty.
    val layout = listState.layoutInfo
    return layout.visibleItemsInfo.mapNotNull { info ->
        (flattenedItems.getOrNull(info.index) as? EffectListItem.RowItem)?.row
    }
}
