/*
 * Sends an exposure analytics event for a preset shown in a category. The event carries the
 * project id, the preset's title and presetId, and the category when it is not blank.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.display.AgentPresetDisplay
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil

/** 预设素材曝光上报。 */
class PresetMaterialExposureHandler(
    private val viewModel: SolraTroViewModel
) : (String, AgentPresetDisplay) -> Unit {
    override fun invoke(categoryId: String, presetItem: AgentPresetDisplay) {
        // With no project id, nothing is reported at all.
        val projectId = viewModel.projectId ?: return
        AnalyticsUtil.trackEventWithParams(
            "picchi_preset_material_exp",
            buildMap {
                put("project_id", projectId)
                put("material_name", presetItem.title)
                put("material_id", presetItem.presetId)
                // 分类为空时不上报该维度。
                categoryId.takeIf { it.isNotBlank() }?.let { value ->
                    put("category", value)
                }
            }
        )
    }
}
