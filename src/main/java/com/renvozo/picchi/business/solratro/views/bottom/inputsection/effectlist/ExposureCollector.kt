/*
 * Turns each batch of on-screen preset intents into exposure analytics, so that each id is
 * reported at most once for as long as the caller keeps the shared sets. Preset items go to
 * onPresetMaterialExp, keyed by presetId. LoRA, creator DNA and makeup items become prefixed
 * material ids and are logged as a "canvas_learn_xx_material_pop" event tagged with
 * exposureSessionKey. CreateLora items are ignored. The caller owns both dedupe sets, so it
 * decides when an id counts as already sent.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import agent.display.AgentPresetDisplay
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.FlowCollector
import preset.style.PresetIntent

class ExposureCollector(
    private val sentExpPresetIds: MutableSet<String>,
    private val onPresetMaterialExp: (categoryId: String, material: AgentPresetDisplay) -> Unit,
    private val sentLearnMaterialIds: MutableSet<String>,
    private val exposureSessionKey: String
) : FlowCollector<List<PresetIntent>> {
    override suspend fun emit(value: List<PresetIntent>) {
        value.forEach { intent ->
            // presetId 埋点（去重）
            if (intent is PresetIntent.PresetItem) {
                // Set.add returns false for an id already in the set, so the callback fires only
                // the first time an id is seen. Scrolling the same preset back into view sends
                // nothing.
                if (sentExpPresetIds.add(intent.item.presetId)) {
                    onPresetMaterialExp(intent.categoryId, intent.item)
                }
            }
            // 非 CreateLora、非预设类 intent 才进行素材曝光埋点
            if (intent !is PresetIntent.CreateLora && !(intent is PresetIntent.PresetItem)) {
                // 生成素材 ID，无效时为 null
                val materialId: String? = when (intent) {
                    // The outer condition has already excluded these two cases; this branch maps
                    // them to null so that the when still covers them.
                    PresetIntent.CreateLora, is PresetIntent.PresetItem -> null

                    is PresetIntent.LoraItem -> {
                        // A missing record id becomes 0 and is rejected, as are negative ids. For
                        // example, a record id of 42 gives "lora_42".
                        val loraId = intent.item.findRecordId() ?: 0L
                        if (loraId > 0) "lora_${loraId}" else null
                    }

                    is PresetIntent.CreatorDnaItem -> {
                        val dnaId = intent.item.resourceId
                        // Blank ids count as invalid. The prefixes keep sources apart in the
                        // shared set, so a DNA item and a makeup item with the same raw id are
                        // logged separately.
                        if (dnaId.isNotBlank()) "dna_$dnaId" else null
                    }

                    is PresetIntent.MakeupItem -> {
                        val makeupId = intent.item.lookId
                        if (makeupId.isNotBlank()) "makeup_$makeupId" else null
                    }
                }
                if (materialId == null) {
                    SafeLogger.instance.warn(
                        "EffectListAnalytics",
                        "Skip material exposure: invalid material ID"
                    )
                    // This skips only the current intent; later intents in the same batch are
                    // still processed.
                    return@forEach
                }
                // Deduplication uses the prefixed id. The event's project_id and image_type are
                // both derived from exposureSessionKey.
                if (sentLearnMaterialIds.add(materialId)) {
                    EventLogHelper.logEvent(
                        AnalyticsUtil,
                        "canvas_learn_xx_material_pop",
                        "eventId",
                        "canvas_learn_xx_material_pop",
                        mapOf(
                            "material_id" to materialId,
                            "image_type" to AnalyticsReporter.getImageTypeForProject(
                                exposureSessionKey
                            ),
                            "project_id" to exposureSessionKey
                        )
                    )
                }
            }
        }
    }
}
