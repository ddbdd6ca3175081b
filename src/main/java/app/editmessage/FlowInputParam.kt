/*
 * Sealed base for flow request parameters: subclasses must supply conversation ids, optional extra
 * params, a replace flag and withExtraParams, while requirementGroups defaults to empty.
 */
package app.editmessage

/**
 * Flow 请求入参
 */
sealed class FlowInputParam {

    open val requirementGroups: List<VisualRequirementGroup> = emptyList()

    /**
     * 本次请求所归属的这个跟会话ID
     */
    abstract val conversationIds: List<String>

    /**
     * 转供的额外参数
     */
    abstract val extraParams: Map<String, String>?

    abstract val isForceReplaceCurMessage: Boolean

    abstract fun withExtraParams(extraParams: Map<String, String>?): FlowInputParam
}
