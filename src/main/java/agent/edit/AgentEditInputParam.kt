/*
 * Carries the request data for an agent edit and adapts it to EditMessageBase: the conversation
 * IDs serve as required parts, the extra params serve as metadata, and the force-replace flag
 * decides whether pruning is allowed.
 */
package agent.edit

import kotlinx.serialization.json.JsonElement

data class AgentEditInputParam(
    val projectId:              String,
    val extraParams:            Map<String, String>?,
    val conversationIds:        List<String>,
    val isForceReplaceCurMessage: Boolean = false,
    val prompt:                 String?,
    val intentList:             JsonElement,
    val finalResponse:          String,
    val taskId:                 String?,
    val planTaskId:             String? = null,
    val isUseLora:              Boolean,
) : EditMessageBase() {
    override val requiredParts: List<String> get() = conversationIds
    override val metadata: Map<String, String>? get() = extraParams
    override val canPrune: Boolean get() = isForceReplaceCurMessage
    /**
     * Returns a new copy with only extraParams replaced and leaves this instance unchanged.
     */
    override fun withMetadata(map: Map<String, String>?): EditMessageBase = copy(extraParams = map)
}
