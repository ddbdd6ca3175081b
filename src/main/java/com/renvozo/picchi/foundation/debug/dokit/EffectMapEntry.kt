/*
 * Describes one effect mapping, including its order and its JSON payload.
 */
package com.renvozo.picchi.foundation.debug.dokit

internal data class EffectMapEntry(
    val id: String,
    val effectName: String,
    val moduleName: String,
    val modelIndex: Int,
    val order: Int,
    val json: String,
    val sourceEffects: List<String>,
)
