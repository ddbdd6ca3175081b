/*
 * Runs a single effect-map entry by passing a one-element list to runEntriesSequentially, so
 * single and batch runs share one code path. Each Compose state is wrapped in its adapter object,
 * and the status updater is bound to this entry and the shared items list.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context

import androidx.compose.runtime.MutableState

/**
 * 运行单个效果映射条目的协程
 */
internal suspend fun runEntryCoroutine(
    entry: EffectMapEntry,
    context: Context,
    selectedImagePath: MutableState<String?>,
    progressText: MutableState<String?>,
    isRunning: MutableState<Boolean>,
    currentAssetId: MutableState<String?>,
    items: MutableState<List<EffectRunUiState>>,
    stopRequested: MutableState<Boolean>
) {
    runEntriesSequentially(
        entries = listOf(entry),
        context = context,
        selectedImagePathGetter = StateStringGetter(selectedImagePath),
        progressTextSetter = NonNullStringStateSetter(progressText),
        isRunningSetter = BooleanStateSetter(isRunning),
        currentAssetIdSetter = StringStateSetter(currentAssetId),
        entryStatusUpdater = EntryStatusUpdateAction(entry, items),
        itemUpdater = ItemUpdateAction(items),
        stopRequestedReader = StopRequestedReader(stopRequested)
    )
}
