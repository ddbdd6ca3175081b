/*
 * Applies a preset picked from a category. It copies the preset's fields into a material
 * description tagged as an agent preset. It passes that description to the view model with a
 * generated request id and the category id. It then closes the sheet by setting the shared
 * showSheet state to false.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import agent.display.AgentPresetDisplay
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import agent.display.V2MaterialDisplay

/** 应用预设。 */
class PresetApplyHandler(
    private val viewModel: SolraTroViewModel,
    private val showSheet: MutableState<Boolean>
) : (String, AgentPresetDisplay) -> Unit {
    /**
     * Maps the preset onto a V2MaterialDisplay tagged AGENT_PRESET.
     */
    override fun invoke(categoryId: String, presetItem: AgentPresetDisplay) {
        val materialParams = V2MaterialDisplay(
            source = V2MaterialSource.AGENT_PRESET,
            id = presetItem.id,
            title = presetItem.title,
            cover = presetItem.cover,
            tag = presetItem.tag,
            type = presetItem.type,
            promptText = presetItem.promptText,
            faceDetection = presetItem.faceDetection,
            presetId = presetItem.presetId,
            nonMemberTrialImageCount = presetItem.nonMemberTrialImageCount,
            visualRequirementGroups = presetItem.visualRequirementGroups
        )
        val requestId = SolraTroViewModel.generateId()
        viewModel.applyV2Material(materialParams, requestId, categoryId)
        // The sheet is hidden only after applyV2Material returns, so if that call throws, the
        // sheet stays open.
        showSheet.value = false
    }
}
