/*
 * Carries the input for a creator DNA edit flow into FlowInputParam. withExtraParams returns a new
 * instance that differs only in extraParams, and that copy shares the mutable lists with the
 * original by reference.
 */
package app.editmessage

data class CreatorDNAEditInputParam(
    val projectId: String,
    override val extraParams: Map<String, String>? = null,
    override val conversationIds: MutableList<String> = mutableListOf(),
    override val isForceReplaceCurMessage: Boolean = false,
    val resourceId: String,
    val type: Int,
    val hasDeferredDebt: Boolean,
    val abCode: String? = null,
    val faceParams: MutableList<CreatorDnaFaceInputParam> = mutableListOf(),
    val visualRequirementGroups: MutableList<VisualRequirementGroup> = mutableListOf()
) : FlowInputParam() {
    override fun withExtraParams(extraParams: Map<String, String>?): FlowInputParam {
        // Arguments are positional, so they must follow the primary constructor's order.
        return CreatorDNAEditInputParam(
            projectId,
            extraParams,
            conversationIds,
            isForceReplaceCurMessage,
            resourceId,
            type,
            hasDeferredDebt,
            abCode,
            faceParams,
            visualRequirementGroups
        )
    }

    /**
     * Returns the same list object as visualRequirementGroups, but typed as read-only.
     */
    override val requirementGroups: List<VisualRequirementGroup>
        get() = visualRequirementGroups
}
