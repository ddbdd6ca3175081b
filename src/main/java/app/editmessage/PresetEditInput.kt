/*
 * Carries input for a preset-driven edit as a FlowInputParam. It adds a project id, a preset id
 * and its own requirement groups to the shared conversation and extra-param fields.
 */
package app.editmessage

data class PresetEditInput(
    val projectId: String,
    override val extraParams: Map<String, String>?,
    override val conversationIds: List<String>,
    override val isForceReplaceCurMessage: Boolean,
    val presetId: String,
    val visualRequirementGroups: List<VisualRequirementGroup>
) : FlowInputParam() {

    /**
     * Exposes visualRequirementGroups through the base contract without copying the list.
     */
    override val requirementGroups: List<VisualRequirementGroup>
        get() = visualRequirementGroups

    /**
     * Returns a new instance and leaves this one unchanged.
     */
    override fun withExtraParams(extraParams: Map<String, String>?): FlowInputParam {
        return copy(extraParams = extraParams)
    }

    /**
     * The printed name is PresetEditInputParam.
     */
    override fun toString(): String {
        return "PresetEditInputParam(projectId=$projectId, extraParams=$extraParams, " +
            "conversationIds=$conversationIds, isForceReplaceCurMessage=$isForceReplaceCurMessage, " +
            "presetId=$presetId, visualRequirementGroups=$visualRequirementGroups)"
    }

}
