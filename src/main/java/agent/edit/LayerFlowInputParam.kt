/*
 * Carries the request parameters for a layer-flow edit, including the conversations it targets and
 * the encoded intents.
 */
package agent.edit

import serialization.HomeParameter

data class LayerFlowInputParam(
    val projectId: String,
    override val extraParams: Map<String,String>?,
    override val conversationIds: List<String>,
    override val isForceReplaceCurMessage: Boolean,
    val prompt: String?,
    val intentList: HomeParameter,
    val finalResponse: String,
    val taskId: String?,
    val analyticsTotalTime: Long?,
) : EditMessageBase() {
    /**
     * Returns a copy with only extraParams replaced. The receiver stays unchanged and every other
     * field is carried over.
     */
    override fun withExtraParams(extraParams: Map<String, String>?): EditMessageBase =
        copy(extraParams = extraParams)
}
