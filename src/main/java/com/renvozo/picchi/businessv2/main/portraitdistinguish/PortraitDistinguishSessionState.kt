/*
 * Immutable snapshot whose defaults describe an empty session with nothing selected, detected or
 * counted.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

/**
 * UI 渲染用的会话快照。
 */
data class PortraitDistinguishSessionState(
    val people: List<PortraitDistinguishPerson> = emptyList(),
    val selectedPersonIds: Set<String> = emptySet(),
    val shouldDefaultSelectionOnEntry: Boolean = false,
    val recordedImageFaces: List<PortraitDistinguishRecordedImageFaces> = emptyList(),
    val sourceStates: Map<String, DetectionState> = emptyMap(),
    val activeSources: List<PortraitDistinguishFaceInput> = emptyList(),
    val allFaceNum: Int = 0,
    val distinctFaceNum: Int = 0,
    val isAggregationPending: Boolean = false
) {
    /**
     * True only if no aggregation is pending, at least one source is active and each has a
     * resolved state; a source missing from sourceStates counts as unresolved.
     */
    fun areAllSourcesReady(): Boolean = !isAggregationPending &&
        activeSources.isNotEmpty() &&
        activeSources.all { sourceStates[it.cacheKey]?.isResolved == true }
}
