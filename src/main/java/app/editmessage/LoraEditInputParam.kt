/*
 * Carries the flow input for a lora edit.
 */
package app.editmessage

data class LoraEditInputParam(
    val projectId: String,
    override val extraParams: Map<String, String>?,
    override val conversationIds: List<String>,
    override val isForceReplaceCurMessage: Boolean,
    val loraId: Long,
) : FlowInputParam() {
    /**
     * Returns a copy with only extraParams replaced and leaves this instance unchanged.
     */
    override fun withExtraParams(extraParams: Map<String, String>?): FlowInputParam {
        return copy(extraParams = extraParams)
    }
}
