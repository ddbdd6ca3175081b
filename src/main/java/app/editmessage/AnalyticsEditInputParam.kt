/*
 * Carries the inputs of an analytics edit flow: project, prompt, colour mode and affected
 * conversations, plus extra parameters and a flag for replacing the current message.
 */
package app.editmessage

data class AnalyticsEditInputParam(
    val projectId: String,
    override val extraParams: Map<String, String>?,
    override val conversationIds: List<String>,
    override val isForceReplaceCurMessage: Boolean,
    val prompt: String?,
    val useWholeColor: Boolean,
) : FlowInputParam() {

    /**
     * Returns a new instance where only extraParams changes and every other field is copied; a
     * field added with a default value would reset here unless copied too.
     */
    override fun withExtraParams(newExtraParams: Map<String, String>?): FlowInputParam {
        return AnalyticsEditInputParam(
            projectId = this.projectId,
            extraParams = newExtraParams,
            conversationIds = this.conversationIds,
            isForceReplaceCurMessage = this.isForceReplaceCurMessage,
            prompt = this.prompt,
            useWholeColor = this.useWholeColor,
        )
    }
}
