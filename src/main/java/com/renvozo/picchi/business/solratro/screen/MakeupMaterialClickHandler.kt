/*
 * Handles a makeup look tap. It reports a material-click event only when lookId is not blank, then
 * applies the given MakeupApplyParam unchanged and closes the selection. The event's project id
 * comes from the optional materialItem, or is empty when absent.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.display.ConversationViewState
import com.renvozo.picchi.basic.AnalyticsReporter
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import weldarex.MakeupApplyParam

/**
 * 彩妆项点击处理：埋点 + applyMakeup，随后将 selectedState 置为 false。
 */
class MakeupMaterialClickHandler(
    private val materialItem: ConversationViewState?,
    private val viewModel: SolraTroViewModel,
    private val selectedState: MutableState<Boolean>
) : (MakeupApplyParam) -> Unit {
    override fun invoke(p1: MakeupApplyParam) {
        // A blank lookId gives null and only a warning is logged; for example "a1" becomes
        // "makeup_a1".
        val materialId = p1.lookId
            .takeIf { it.isNotBlank() }
            ?.let { "makeup_$it" }

        if (materialId == null) {
            SafeLogger.instance.warn("SolraTroAnalytics", "Skip Makeup material click: empty lookId")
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

        // applyMakeup runs whether or not the event was sent, and the flag is cleared
        // unconditionally afterwards.
        viewModel.applyMakeup(p1)
        selectedState.value = false
    }
}
