/*
 * Wraps list entries in a sealed type so rows and section dividers share one list. Each entry
 * carries a string key.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import preset.style.PresetDna
import preset.style.PresetIntent

/**
 * EffectList 的 UI 列表项封装。
 *
 * - [RowItem]：渲染一行卡片。
 * - [Divider]：分段之间的分隔项。
 */
sealed interface EffectListItem {
    /**
     * Each variant starts its key with its own prefix, so a row key cannot equal a divider key.
     */
    val key: String

    data class RowItem(val row: PresetIntent) : EffectListItem {
        /**
         * 列表项的稳定 key；创作者行缺少 handle 时回落到 name。
         */
        override val key: String = when (val r = row) {
            is PresetIntent.LoraItem -> "lora_${r.item.name}"
            // CreateLora has a fixed key, so two CreateLora rows in one list would share a key.
            PresetIntent.CreateLora -> "createLora"
            is PresetIntent.PresetItem -> "preset_${r.categoryId}_${r.item.title}"
            is PresetIntent.CreatorDnaItem -> "creator_${r.item.id}_${r.item.name}"
            is PresetIntent.MakeupItem -> "makeup_${r.item.artistId}_${r.item.lookId}"
        }
    }

    data class Divider(val section: PresetDna) : EffectListItem {
        /**
         * The key is built from the section's string form.
         */
        override val key: String = "divider_$section"
    }
}
