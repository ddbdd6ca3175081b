/*
 * Turns a tapped agent bubble into a V2 material tagged with the AGENT_BUBBLE source. It passes
 * that material to the view model with a freshly generated trace id and no category, then clears
 * the shared selection flag.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.display.AgentBubbleDisplay
import agent.display.V2MaterialDisplay
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * 智能体联想气泡素材点击处理：包装成 [V2MaterialDisplay] 交给 viewModel.applyV2Material，
 * 随后将 selectedState 置为 false。
 */
class AgentBubbleMaterialHandler(
    private val viewModel: SolraTroViewModel,
    private val selectedState: MutableState<Boolean>
) : (AgentBubbleDisplay) -> Unit {
    override fun invoke(p1: AgentBubbleDisplay) {
        // All display fields are copied one to one from the bubble; only source, traceId and
        // categoryId are set here.
        viewModel.applyV2Material(
            V2MaterialDisplay(
                source = V2MaterialSource.AGENT_BUBBLE,
                id = p1.id,
                title = p1.title,
                cover = p1.cover,
                tag = p1.tag,
                type = p1.type,
                promptText = p1.promptText,
                faceDetection = p1.faceDetection,
                presetId = p1.presetId,
                visualRequirementGroups = p1.visualRequirementGroups
            ),
            traceId = SolraTroViewModel.generateId(),
            categoryId = null
        )
        // The flag is cleared unconditionally once applyV2Material returns.
        selectedState.value = false
    }
}
