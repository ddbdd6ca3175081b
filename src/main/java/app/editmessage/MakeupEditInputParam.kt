/*
 * Holds the inputs for a makeup edit flow: a project, a look, face parameters and visual
 * requirement groups, plus the fields that FlowInputParam declares.
 */
package app.editmessage

import kotlin.collections.emptyList

data class MakeupEditInputParam(val projectId: String, override val extraParams: Map<String, String>?, override val conversationIds: List<String>, override val isForceReplaceCurMessage: Boolean = false, val lookId: String, val faceParams: List<CreatorDnaFaceInputParam>, val visualRequirementGroups: List<VisualRequirementGroup> = emptyList()) : FlowInputParam() {

	/**
	 * Serves the constructor's groups through the base type's property; the list is empty unless
	 * one is passed.
	 */
	override val requirementGroups: List<VisualRequirementGroup>
		get() = visualRequirementGroups

	override fun withExtraParams(params: Map<String, String>?): FlowInputParam {
		// Builds a new instance with only the extra params replaced and every other field passed
		// through, leaving the receiver unchanged.
		return MakeupEditInputParam(projectId, params, conversationIds, isForceReplaceCurMessage, lookId, faceParams, visualRequirementGroups)
	}
}
