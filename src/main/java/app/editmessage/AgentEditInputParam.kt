/*
 * Holds the inputs of an agent edit flow as an immutable FlowInputParam subclass.
 */
package app.editmessage

import kotlinx.serialization.json.JsonElement

data class AgentEditInputParam(
    val projectId: String,
    override val extraParams: Map<String, String>?,
    override val conversationIds: List<String>,
    override val isForceReplaceCurMessage: Boolean = false,
    val prompt: String?,
    val intentList: JsonElement,
    val finalResponse: String,
    val taskId: String?,
    val planTaskId: String? = null,
    val isUseLora: Boolean,
) : FlowInputParam() {

    /**
     * Returns a new instance through the data-class copy, so the receiver is left unchanged and
     * every field except extraParams keeps its value; passing null clears them.
     */
    override fun withExtraParams(extraParams: Map<String, String>?): FlowInputParam {
        return copy(extraParams = extraParams)
    }
}
