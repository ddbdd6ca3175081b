/*
 * Carries the data for applying one creator DNA item; the last three fields have defaults, so
 * callers may omit them.
 */
package agent.action

import app.editmessage.VisualRequirementGroup

data class CreatorDnaApplyParam(
    val id: String,
    val type: Int,
    val hasDeferredDebt: Boolean,
    val uiTitle: String?,
    val invokeId: String?,
    val nonVipTrialImageCount: Int? = null,
    val abCode: String? = null,
    val visualRequirementGroups: List<VisualRequirementGroup> = emptyList(),
)
