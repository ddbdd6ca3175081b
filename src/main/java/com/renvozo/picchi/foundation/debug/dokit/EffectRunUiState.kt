package com.renvozo.picchi.foundation.debug.dokit

/**
 * One effect run row; durationMs is reset to null when the run is marked running.
 */
data class EffectRunUiState(
    val id: String,
    val moduleName: String,
    val sourceEffects: List<String>,
    val order: Int,
    val json: String,
    val status: TaskStatus,
    val durationMs: Long?,
    val outputImagePath: String?
)
