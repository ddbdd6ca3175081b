/*
 * Reacts to a Creator DNA item tap. It always sends a detail-click event, and sends a
 * material-click event only when resourceId is not blank. It then builds an apply parameter and
 * closes the selection only if the view model reports success. The analytics project id comes from
 * the optional materialItem and falls back to an empty string.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.action.CreatorDnaApplyParam
import agent.display.CreatorDnaItem
import agent.display.ConversationViewState
import com.renvozo.picchi.basic.AnalyticsReporter
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * Creator DNA 项点击处理：埋点 + 构造 CreatorDnaApplyParam 交给 viewModel；
 * 应用成功后将 selectedState 置为 false。
 */
class CreatorDnaClickHandler(
    private val materialItem: ConversationViewState?,
    private val viewModel: SolraTroViewModel,
    private val selectedState: MutableState<Boolean>
) : (CreatorDnaItem) -> Unit {
    override fun invoke(p1: CreatorDnaItem) {
        // Creator DNA 项点击埋点
        AnalyticsUtil.trackEventWithParams(
            "canvas_lora_detail_click",
            mapOf("tab_name" to 2, "lora_id" to p1.resourceId)
        )
        // A blank resourceId gives null, which skips the material event; for example "42" becomes
        // "dna_42".
        val materialId = p1.resourceId
            .takeIf { it.isNotBlank() }
            ?.let { "dna_$it" }

        if (materialId == null) {
            SafeLogger.instance.warn("SolraTroAnalytics", "Skip Creator DNA material click: empty resourceId")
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

        // materialName is used when not null, otherwise name; the result is trimmed and becomes
        // null if empty, so "  " yields no title.
        val uiTitle = (p1.materialName ?: p1.name).trim().takeIf { it.isNotEmpty() }
        // 付费素材且当前非 VIP 时标记为待付费
        val hasDeferredDebt = p1.strategyType == "paid" && !SubscriptionRepo.isVipEffective()
        if (viewModel.applyCreatorDNA(
                CreatorDnaApplyParam(
                    id = p1.resourceId,
                    type = p1.type,
                    hasDeferredDebt = hasDeferredDebt,
                    uiTitle = uiTitle,
                    invokeId = p1.resourceId,
                    nonVipTrialImageCount = p1.nonVipTrialImageCount,
                    visualRequirementGroups = p1.visualRequirementGroups
                )
            )
        ) {
            // The selection stays open when applyCreatorDNA returns false.
            selectedState.value = false
        }
    }
}
