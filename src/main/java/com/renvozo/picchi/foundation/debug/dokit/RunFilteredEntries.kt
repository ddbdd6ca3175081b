/*
 * Runs the filtered entries one after another through runEntriesSequentially. Each callback is
 * wired to a passed Compose state, and the stop flag and image path lambdas read the state's
 * current value on every call.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun runFilteredEntries(
    filteredEntries: List<EffectMapEntry>,
    context: Context,
    selectedImagePath: MutableState<String>,
    progressText: MutableState<String>,
    isRunning: MutableState<Boolean>,
    currentAssetId: MutableState<String>,
    items: MutableState<List<EffectRunUiState>>,
    stopRequested: MutableState<Boolean>,
) {
    runEntriesSequentially(
        entries = filteredEntries,
        context = context,
        selectedImagePath = { selectedImagePath.value },
        setProgressText = { progressText.value = it },
        setIsRunning = { isRunning.value = it },
        setCurrentAssetId = { currentAssetId.value = it },
        resetItems = { items.copyToItems(filteredEntries) },
        onEntry = { entryId, mapper ->
            items.value = items.value.replaceEntriesByName(entryId, mapper)
        },
        stopRequested = { stopRequested.value },
    )
}

/**
 * Replaces the whole card list with fresh cards built from the entries.
 */
internal fun MutableState<List<EffectRunUiState>>.copyToItems(entries: List<EffectMapEntry>) {
    value = entries.map(EffectMapEntry::toCardItem)
}
