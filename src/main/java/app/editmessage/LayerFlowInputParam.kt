/*
 * Carries a layer flow request: the project and conversation ids, the optional prompt, the intent
 * list as raw JSON, the final response text, an optional task id and the total flow time.
 */
package app.editmessage

import kotlinx.serialization.json.JsonElement

/**
 * Flow 请求入参
 */

data class LayerFlowInputParam(
    // 本次请求所归属的这个作品id
    val projectId: String,
    // 转供的额外参数
    override val extraParams: Map<String, String>? = null,
    // 本次请求所归属的这个跟会话ID
    override val conversationIds: List<String>,
    override val isForceReplaceCurMessage: Boolean = false,
    // 本次请求的prompt
    val prompt : String? = null,
    val intentList : JsonElement,
    val finalResponse : String,
    val taskId : String?,
    //流程总耗时
    val analyticsTotalTime : Long?,
) : FlowInputParam() {
    override fun withExtraParams(extraParams: Map<String, String>?): FlowInputParam {
        // Rebuilds the object field by field and changes only extraParams. requirementGroups is
        // not a constructor field, so the new object keeps the base default of empty.
        return LayerFlowInputParam(
            projectId = projectId,
            extraParams = extraParams,
            conversationIds = conversationIds,
            isForceReplaceCurMessage = isForceReplaceCurMessage,
            prompt = prompt,
            intentList = intentList,
            finalResponse = finalResponse,
            taskId = taskId,
            analyticsTotalTime = analyticsTotalTime,
        )
    }
}
