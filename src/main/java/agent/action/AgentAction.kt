/*
 * Closed set of editor actions, each data class wrapping the one payload it needs; because the
 * interface is sealed, a when over AgentAction can be exhaustive.
 */
package agent.action

import agent.display.V2MaterialDisplay
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import weldarex.MakeupApplyParam

sealed interface AgentAction {
    data class ApplyMaterial(val material: V2MaterialDisplay) : AgentAction
    data class ApplyLora(val loraId: Long?) : AgentAction
    data class ApplyCreatorDna(val param: CreatorDnaApplyParam) : AgentAction
    data class ApplyMakeup(val param: MakeupApplyParam) : AgentAction
    data class OpenEffectPanel(val section: EffectSection) : AgentAction
}
