/*
 * Analytics edit command parameters that map their own fields onto the CommandParameters contract:
 * conversation ids become the required parts, extra params become the metadata, and the
 * force-replace flag sets canPrune.
 */
package agent.edit

data class AnalyticsEditInputParam(
    val projectId: String,
    val extraParams: Map<String, String>?,
    val conversationIds: List<String>,
    val isForceReplaceCurMessage: Boolean,
    val prompt: String?,
    val useWholeColor: Boolean
) : CommandParameters() {
    override val requiredParts: List<String>
        get() = conversationIds

    override val metadata: Map<String, String>?
        get() = extraParams

    override val canPrune: Boolean
        get() = isForceReplaceCurMessage

    /**
     * Returns a new copy with only extraParams replaced and leaves this instance unchanged.
     */
    override fun withMetadata(metadata: Map<String, String>?): CommandParameters {
        return copy(extraParams = metadata)
    }
}
