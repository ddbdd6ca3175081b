package com.renvozo.picchi.businessv2.main.project

import app.editmessage.AgentMessage
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode

/**
 * 重新编辑后台任务
 *
 */
internal suspend fun retryEditForMessage(
    message: AgentMessage,
    projectCase: ProjectCaseV2,
    finalParam: AgentMessage
): Pair<String, Result2<StartEditResult>> {
    // Exceptions become a Failure, so the caller always gets a pair keyed by the conversation id.
    return try {
        val conversationId = message.conversationId
        // The edit runs on finalParam; message only supplies ids.
        val result = projectCase.startEdit(
            message = finalParam,
            isBackgroundRetry = true
        )
        conversationId to result
    } catch (e: Exception) {
        PicchiLogger.warn("ProjectCaseV2", "[retryEditForAgentEdit] Exception in async startEdit: messageId=${message.id}, error=${e.message}")
        message.conversationId to Result2.Failure(ErrorCode.UNDEFINED, e.message ?: "Unknown error")
    }
}
