/*
 * Retries image edits for a project: the public retry picks either a single-conversation retry or
 * a global retry from its arguments and the canvas view state, then turns the outcome into one
 * emitted event. Both private paths look up the project case, run a balance check when the current
 * messages pass ProjectCaseV2.allMessagesSettled, and then call retryEdit, whose result
 * asOperationResult folds into one OperationResult. A balance failure is emitted inside the
 * private path and also returned as an ErrorResult, so the public retry emits it again.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.CanvasState
import agent.display.ConversationViewState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult2
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.project.ProjectCaseV2
import com.renvozo.picchi.businessv2.main.project.StartEditResult
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 重试 Task Use Case
 *
 * 负责处理图片重新编辑
 */
class RetryTaskUseCase(
    private val eventManagerUseCase: AgentEventManagerUseCase,
    private val balanceCheckUseCase: BalanceCheckUseCase
) : BaseComposeHolder() {

    /**
     * ProjectCaseV2.retryEdit answers an OperationResult (one merged edit), a KResult.Failure, or
     * one result per message when each message is retried on its own; the first error of those
     * (else the first result) stands for the whole retry.
     */
    private fun asOperationResult(result: Any?): OperationResult<*> = when (result) {
        is OperationResult<*> -> result
        is List<*> -> result.filterIsInstance<OperationResult<*>>()
            .let { results -> results.firstOrNull { it is ErrorResult<*> } ?: results.firstOrNull() }
            ?: ErrorResult<Nothing>("No message could be retried")
        else -> ErrorResult<Nothing>(result.toString())
    }

    /**
     * Retries every conversation the project case returns for a global action, but only when
     * isAllSameAction holds; otherwise it returns an ErrorResult without calling retryEdit.
     */
    private suspend fun globalRetry(
        canvasUIState: ConversationViewState,
        currentProjectId: String
    ): OperationResult<*> {
        val target = Picchi.mainCase
        val projectCase = target.getProjectCase(currentProjectId)

        // With no project case there is nothing to retry, so this returns before any balance check
        // or event.
        if (projectCase == null) {
            SafeLogger.instance.error(
                tag = "RetryTaskUseCase",
                message = "globalRetry: 找不到 projectID 对应的 projectCase, projectID=$currentProjectId",
                throwable = null
            )
            return ErrorResult<Nothing>("找不到 projectID 对应的 projectCase")
        }

        if (projectCase.isAllSameAction()) {
            // A null conversation list leaves agentMessages null, which skips the balance check
            // rather than failing here.
            val conversations = projectCase.findConversationsForGlobalAction("shouldCheckLoraBalanceForGlobalRetry")
            val agentMessages = conversations?.mapNotNull {
                it.messageOperations.currentMessage
            }
            // Conversations without a current message are dropped by mapNotNull, so the settled
            // test covers only those that have one.
            val needsRetry = agentMessages != null && ProjectCaseV2.allMessagesSettled(ArrayList(agentMessages))
            if (needsRetry) {
                val result = balanceCheckUseCase.checkBalance(
                    canvasUIState,
                    true
                )
                // A non-null code from checkBalance means the balance is not enough; the retry
                // stops and the code is both emitted and carried in the ErrorResult.
                if (result != null) {
                    eventManagerUseCase.emitImageEditError(
                        code = result,
                        projectId = currentProjectId
                    )
                    return ErrorResult<Nothing>(result, result.name)
                }
            }
        }

        // 执行全局编辑
        if (!projectCase.isAllSameAction()) {
            PicchiLogger.instance.info(
                tag = "ProjectCaseV2",
                content = "[globalRetry] Cannot perform: canGlobalRetry() returned false"
            )
            return ErrorResult<Nothing>("Cannot perform global retry")
        }

        // The conversation list is read a second time here; a null list now ends the retry with an
        // error.
        val conversations = projectCase.findConversationsForGlobalAction("globalRetry")
            ?: return ErrorResult<Nothing>("Failed to get global action conversation cases")

        val allConversationIds = conversations.map { it.conversationId }

        PicchiLogger.instance.info(
            tag = "ProjectCaseV2",
            content = "[globalRetry] Starting retry for ${allConversationIds.size} conversations"
        )

        // 使用 retryEdit 方法执行重新编辑
        return asOperationResult(projectCase.retryEdit(
            conversationIds = allConversationIds
        ))
    }


    /**
     * 重新编辑方法
     *
     * 调用 ProjectCaseV2.retryEdit 方法执行重新编辑
     *
     * @param currentProjectId 当前项目ID
     * @param conversationId 会话ID
     */
    private suspend fun retry(
        currentProjectId: String,
        conversationId: String,
    ): OperationResult<*> {
        // The project lookup and its null handling match globalRetry.
        val target = Picchi.mainCase
        val projectCase = target.getProjectCase(currentProjectId)

        if (projectCase == null) {
            SafeLogger.instance.error(
                tag = "RetryTaskUseCase",
                message = "retry: 找不到 projectID 对应的 projectCase, projectID=$currentProjectId",
                throwable = null
            )
            return ErrorResult<Nothing>("找不到 projectID 对应的 projectCase")
        }

        // The single id is wrapped in a list, so the isNotEmpty check always passes and the size
        // check asks whether that conversation has a current message.
        val conversationIds = listOf(conversationId)

        // 只有每个会话都有 agentMessage 时才检查余额
        val agentMessages = conversationIds
            .takeIf { conversationIds.isNotEmpty() }
            ?.mapNotNull { projectCase.findConversationCase(it)?.messageOperations?.currentMessage }
            ?.takeIf { it.size == conversationIds.size }

        // If the conversation has no current message, agentMessages is null and the retry goes to
        // retryEdit without a balance check.
        val needsRetry = agentMessages != null && ProjectCaseV2.allMessagesSettled(ArrayList(agentMessages))
        if (needsRetry) {
            // The balance is checked for one edit per conversation, here one.
            val result = balanceCheckUseCase.checkBalance(
                conversationIds.size,
                true
            )
            if (result != null) {
                eventManagerUseCase.emitImageEditError(
                    code = result,
                    projectId = currentProjectId
                )
                return ErrorResult<Nothing>(result, result.name)
            }
        }

        // 使用 projectCase.retryEdit 方法执行重新编辑
        return asOperationResult(projectCase.retryEdit(
            conversationIds = conversationIds,
        ))
    }

    /**
     * currentProjectId and conversationId are swapped before the private retry is called:
     * conversationId is always passed on as the project id.
     */
    suspend fun retry(
        currentProjectId: String?,
        conversationId: String,
        canvasReadyState: CanvasState.Ready
    ) {
        // Null or empty currentProjectId lets the canvas state choose: a single selected view
        // retries the selected conversation, while grid and single-image views retry globally.
        val result = if (currentProjectId.isNullOrEmpty()) {
            val canvasUIState = canvasReadyState.canvasUIState
            when (canvasUIState) {
                is ConversationViewState.MultiImageSingleView -> {
                    // The selected conversation is read from conversations at selectedIndex.
                    val selectedConversationId = canvasUIState.conversations[canvasUIState.selectedIndex].id
                    retry(
                        currentProjectId = conversationId,  // 外层传入的 conversationId 作为项目 ID 使用
                        conversationId = selectedConversationId
                    )
                }
                is ConversationViewState.MultiImageGrid,
                is ConversationViewState.SingleImage -> {
                    globalRetry(
                        canvasUIState = canvasUIState,
                        currentProjectId = conversationId
                    )
                }
            }

        }else{
            // Here currentProjectId is passed as the conversation to retry.
            retry(
                currentProjectId = conversationId,
                conversationId = currentProjectId
            )
        }

        // Only ErrorResult and SuccessResult2 produce an event; any other OperationResult kind
        // emits nothing.
        when(result){
            is ErrorResult<*> -> {
                eventManagerUseCase.emitImageEditError(result.errorCode, conversationId)
            }
            is SuccessResult2  -> {
                // The success payload is assumed to be a StartEditResult; any other type makes
                // this cast throw.
                val editResult = result.data as StartEditResult
                val failedConversations = editResult.failedConversations
                // Picks one code from the failed conversations by priority: trial LoRA shortage,
                // then batch shortage, then free or plain balance shortage, then any non-SUCCESS
                // code, then the first value, then SUCCESS. For values {SUCCESS,
                // INSUFFICIENT_BALANCE, BATCH_INSUFFICIENT_BALANCE} it picks
                // BATCH_INSUFFICIENT_BALANCE; an empty map gives SUCCESS.
                val errorCode = failedConversations
                    .values
                    .firstOrNull { it == ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE }
                    ?: failedConversations
                        .values
                        .firstOrNull { it == ErrorCode.BATCH_INSUFFICIENT_BALANCE }
                    ?: failedConversations
                        .values
                        .firstOrNull { it == ErrorCode.INSUFFICIENT_FREE_BALANCE || it == ErrorCode.INSUFFICIENT_BALANCE  }
                    ?: failedConversations
                        .values
                        .firstOrNull { it != ErrorCode.SUCCESS  }
                    ?: failedConversations
                        .values
                        .firstOrNull()
                    ?:ErrorCode.SUCCESS
                // Success also goes through emitImageEditError, carrying SUCCESS when no
                // conversation failed.
                eventManagerUseCase.emitImageEditError(errorCode, conversationId)

            }
        }
    }


}
