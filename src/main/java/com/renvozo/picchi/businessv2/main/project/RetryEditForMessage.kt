/*
 * Reruns an edit for one message as a retry and pairs the outcome with that message's conversation
 * id.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.AgentMessage
import com.renvozo.picchi.basic.PicchiLogger
import app.editmessage.FlowInputParam
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import kotlin.coroutines.cancellation.CancellationException

/**
 * 重新编辑后台任务
 *
 */
internal suspend fun retryEditForMessage(
    message: AgentMessage,
    projectCase: ProjectCaseV2,
    finalParam: FlowInputParam
): Pair<String, OperationResult<StartEditResult>> {
    // Exceptions other than cancellation become a Failure, so the caller gets a pair keyed by the conversation id.
    return try {
        val conversationId = message.conversationId
        // The message itself is not passed on; only finalParam and isRetry = true reach startEdit.
        val result = projectCase.startEdit(
            inputParam = finalParam,
            isRetry = true
        )
        conversationId to result
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled coroutine still stops here instead of turning
        // into an error pair.
        throw e
    } catch (e: Exception) {
        PicchiLogger.warn("ProjectCaseV2", "[retryEditForAgentEdit] Exception in async startEdit: messageId=${message.id}, error=${e.message}")
        // A fixed text is used when the exception carries no message.
        message.conversationId to OperationResult.ErrorResult(ErrorCode.UNDEFINED, e.message ?: "Unknown error")
    }
}
