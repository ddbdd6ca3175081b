package com.renvozo.picchi.business.main.resource

import kotlin.sequences.flatMap

/** 根据预设id查找预设 */
fun <T> List<AgentPresetGroup<T>>.findPresetById(
    presetId: String
): AgentPresetItem<T>? {
    // Lazy sequences stop at the first matching id; null if none matches.
    return asSequence()
        .flatMap { group ->
            group.items.asSequence().flatMap { flattenItem(it) }
        }
        .firstOrNull { it.id == presetId }
}
