package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import app.agent.display.AgentPresetDisplay
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import app.agent.display.MaterialParams

/** 应用预设。 */
class PresetApplyHandler(
    private val viewModel: SolraTroViewModel,
    private val showSheet: MutableState<Boolean>
) : (String, AgentPresetDisplay) -> Unit {
    /**
     * Maps the preset onto MaterialParams tagged AGENT_PRESET. visualRequirementGroups is passed
     * as trialAvailabilityMode.
     */
    override fun invoke(categoryId: String, presetItem: AgentPresetDisplay) {
        val materialParams = MaterialParams(
            source = V2MaterialSource.AGENT_PRESET,
            materialId = presetItem.id,
            materialName = presetItem.title,
            materialCoverUrl = presetItem.cover,
            tag = presetItem.tag,
            type = presetItem.type,
            promptText = presetItem.promptText,
            faceDetection = presetItem.faceDetection,
            presetId = presetItem.presetId,
            nonMemberTrialImageCount = presetItem.nonMemberTrialImageCount,
            trialAvailabilityMode = presetItem.visualRequirementGroups
        )
        // Every apply gets a fresh request id.
        val requestId = SolraTroViewModel.newId()
        viewModel.applyPreset(materialParams, requestId, categoryId)
        // The sheet closes as soon as the apply is requested, without waiting for its result.
        showSheet.value = false
    }
}
