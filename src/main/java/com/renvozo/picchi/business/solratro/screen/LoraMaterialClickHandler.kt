/*
 * Handles a LoRa item tap. It reports a detail-click event with the record id, and reports a
 * material-click event only for a positive record id. It then applies the LoRa by that id and
 * closes the selection. The project id comes from the optional materialItem, or is empty when
 * absent.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.display.ConversationViewState
import com.renvozo.picchi.basic.AnalyticsReporter
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * LoRa 项点击处理：上报 `canvas_lora_detail_click` / `canvas_learn_xx_material_click` 埋点，
 * 应用 LoRa 后将 selectedState 置为 false。
 */
class LoraMaterialClickHandler(
    private val materialItem: ConversationViewState?,
    private val viewModel: SolraTroViewModel,
    private val selectedState: MutableState<Boolean>
) : (LoraItemSnapshot) -> Unit {
    override fun invoke(p1: LoraItemSnapshot) {
        // LoRa 项点击埋点
        val recordId = p1.findRecordId()
        // A null record id is reported as "0" in lora_id.
        AnalyticsUtil.trackEventWithParams(
            "canvas_lora_detail_click",
            mapOf(
                "tab_name" to 1,
                "lora_id" to (recordId?.toString() ?: "0")
            )
        )

        // Null, zero or negative ids give null and skip the material event; for example 17 becomes
        // "lora_17".
        val materialId = recordId
            ?.takeIf { it > 0L }
            ?.let { "lora_$it" }

        if (materialId == null) {
            SafeLogger.instance.warn("SolraTroAnalytics", "Skip Lora material click: invalid fileId")
        } else {
            AnalyticsUtil.trackEventWithParams(
                "canvas_learn_xx_material_click",
                mapOf(
                    "material_id" to materialId,
                    "image_type" to AnalyticsReporter.getImageTypeForProject(
                        materialItem?.currentProjectId.orEmpty()
                    ),
                    "project_id" to (materialItem?.currentProjectId.orEmpty())
                )
            )
        }

        // applyLoraById is called even when the id is null or not positive, and the flag is then
        // cleared without checking the outcome.
        viewModel.applyLoraById(p1.findRecordId())
        selectedState.value = false
    }
}
