/*
 * Walks the categories lazily through presetFlattener and returns the first preset with a matching
 * id, or null.
 */
package com.renvozo.picchi.business.main.resource

import kotlin.sequences.flatMap

/** 根据预设id查找预设 */
fun List<PresetCategory>.findPresetById(
    presetId: String
): AgentPresetItem? {
    return asSequence()
        .flatMap(presetFlattener)
        .firstOrNull { it.id == presetId }
}
