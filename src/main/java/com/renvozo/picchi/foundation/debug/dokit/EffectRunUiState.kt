package com.renvozo.picchi.foundation.debug.dokit

/**
 * One effect run row; costMs is reset to null when the run is marked running.
 */
data class EffectRunUiState(
    val effectId: String,
    val moduleName: String,
    val sourceEffects: List<String>,
    val order: Int,
    val json: String,
    val status: TaskStatus,
    val costMs: Long?,
    val outputImagePath: String?
)
