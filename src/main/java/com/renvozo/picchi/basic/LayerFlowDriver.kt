package com.renvozo.picchi.basic

/**
 * The host's LayerFlow render driver: submit starts a render whose end is reported to completion,
 * cancel stops the render of a message.
 */
interface LayerFlowDriver {
    // 提交渲染
    fun submit(
        projectId: String,
        messageId: String,
        assetPath: String,
        jsonParams: String,
        completion: LayerFlowCompletionListener
    )
    // 取消渲染
    fun cancel(messageId: String)
}
