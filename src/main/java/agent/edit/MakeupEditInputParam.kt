/*
 * Holds the parameters of a makeup edit request, and backs the metadata accessors of
 * EditMessageBase with extraParams.
 */
package agent.edit

data class MakeupEditInputParam(
    val projectId: String,
    val extraParams: Map<String, String>?,
    override val conversationIds: List<String>,
    val isForceReplaceCurMessage: Boolean = false,
    val lookId: String,
    override val visualRequirementGroups: List<VisualRequirementGroup> = emptyList(),
) : EditMessageBase() {
    override fun getMetadata(): Map<String, String>? {
        return extraParams
    }

    /**
     * Pruning is allowed only when replacing the current message is forced.
     */
    override fun canPrune(): Boolean {
        return isForceReplaceCurMessage
    }

    /**
     * Returns a copy with extraParams replaced and leaves the receiver unchanged.
     */
    override fun withMetadata(metadata: Map<String, String>?): EditMessageBase {
        return this.copy(extraParams = metadata)
    }
}
