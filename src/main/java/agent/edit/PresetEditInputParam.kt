/*
 * Carries a preset edit request: project and preset IDs, target conversations, visual requirement
 * groups and optional string extras.
 */
package agent.edit

/**
 * 预设编辑输入参数
 */
data class PresetEditInputParam(
    val projectId: String,
    override val extraParams: Map<String, String>?,
    override val conversationIds: List<String>,
    override val isForceReplaceCurMessage: Boolean,
    val presetId: String,
    override val visualRequirementGroups: List<VisualRequirementGroup>,
) : MessageInputParam() {

    /**
     * Data-class copy; only extraParams changes.
     */
    override fun copyWithExtraParams(extraParams: Map<String, String>?): MessageInputParam =
        copy(extraParams = extraParams)
}
